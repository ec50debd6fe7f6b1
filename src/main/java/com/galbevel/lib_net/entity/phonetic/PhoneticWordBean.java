/*
 * Word entry holding content text, phonetic and translation strings, and a list of start and end
 * positions. Every field has both a getter and a setter and is also public.
 */
package com.galbevel.lib_net.entity.phonetic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音标单词实体
 */
public final class PhoneticWordBean implements Serializable {
    public String phonetic;
    public String trans;
   /**
    * Each element stores a start and end pair, and the list stays null until setPositions or a
    * direct assignment fills it.
    */
   public ArrayList<PhoneticWordPosition> positions;
   public String content;

    public final String getTrans() {
        return this.trans;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public final String getPhonetic() {
        return this.phonetic;
    }

    public final void setTrans(String trans) {
        this.trans = trans;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setPositions( ArrayList<PhoneticWordPosition> positions) {
        this.positions = positions;
    }

    public final ArrayList<PhoneticWordPosition> getPositions() {
        return this.positions;
    }
}

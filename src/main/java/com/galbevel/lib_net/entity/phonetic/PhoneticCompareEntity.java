/*
 * Holds two phonetic entries side by side with a text comparing them. Every field type it reaches
 * is Serializable too.
 */
package com.galbevel.lib_net.entity.phonetic;

import java.io.Serializable;

/**
 * 音标对比实体
 */
public final class PhoneticCompareEntity implements Serializable {
    /**
     * Has no setter, so it is filled through the public field.
     */
    public PhoneticEntity phonetic1;

    public PhoneticEntity phonetic2;

    public String compareContent;

    public final PhoneticEntity getPhonetic1() {
        return this.phonetic1;
    }

    public final void setPhonetic2(PhoneticEntity phonetic2) {
        this.phonetic2 = phonetic2;
    }

    public final PhoneticEntity getPhonetic2() {
        return this.phonetic2;
    }

    public final String getCompareContent() {
        return this.compareContent;
    }

    public final void setCompareContent( String compareContent) {
        this.compareContent = compareContent;
    }
}

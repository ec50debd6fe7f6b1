/*
 * Holds an id, title and description with a list of PhoneticWordBean. Only wordBeans has a setter,
 * so the other fields are set directly.
 */
package com.galbevel.lib_net.entity.phonetic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单词音标实体
 */
public final class PhoneticEntity implements Serializable {
    public int id;
    public String desc;

    public final int getId()
    {
        return this.id;
    }

    public final void setWordBeans( ArrayList<PhoneticWordBean> wordBeans) {
        this.wordBeans = wordBeans;
    }

    public String title;

    public final String getDesc() {
        return this.desc;
    }

    public final String getTitle() {
        return this.title;
    }

    public ArrayList<PhoneticWordBean> wordBeans;

    /**
     * Returns the stored list itself, so changes made through it affect this entity.
     */
    public final ArrayList<PhoneticWordBean> getWordBeans() {
        return this.wordBeans;
    }
}

/*
 * Plain start and end pair with getters and setters. Nothing checks that start is not greater than
 * end or that either value is non-negative.
 */
package com.galbevel.lib_net.entity.phonetic;

import java.io.Serializable;

/**
 * 音标位置实体
 */
public final class PhoneticWordPosition implements Serializable {
    public int start;
    public int end;

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final int getEnd() {
        return this.end;
    }
}

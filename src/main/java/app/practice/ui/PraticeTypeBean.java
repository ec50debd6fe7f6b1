/*
 * Holds a title and an integer type as a Serializable value with field-by-field equality, a hash
 * that agrees with it, and a readable toString.
 */
package app.practice.ui;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class PraticeTypeBean implements Serializable {
    
    public PraticeTypeBean(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String title;
    public int type;

    public final int getType() {
        return this.type;
    }

    /**
     * Two beans are equal if they are the same instance, or if the other is a PraticeTypeBean with
     * an equal title and the same type. Intrinsics.areEqual treats two null titles as equal.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PraticeTypeBean) {
                PraticeTypeBean other = (PraticeTypeBean) o;
                if (Intrinsics.areEqual(this.title, other.title) && this.type == other.type) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Agrees with equals: a null title counts as 0. For example, title "ab" (hash 3105) with
        // type 2 gives 3105 * 31 + 2 = 96257.
        return (this.title != null ? this.title.hashCode() : 0) * 31 + this.type;
    }

    public String toString() {
        return "PraticeTypeBean(title=" + this.title + ", type=" + this.type + ")";
    }
}

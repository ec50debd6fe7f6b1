/*
 * Value object for an item with a type, title, phonetic text and description, compared and hashed
 * by those four fields.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class NumDateItem {

    public int type;
    public String title;
    public String phonetic;
    public String desc;
    /**
     * Not set by the constructor and left out of equals, hashCode and toString, so items that
     * differ only in alias are equal.
     */
    public String alias;

    public NumDateItem(int type, String title, String phonetic, String desc) {
        // Only title is checked for null; phonetic and desc may be null, which equals and hashCode
        // allow.
        Intrinsics.checkNotNullParameter(title, "title");
        this.type = type;
        this.title = title;
        this.phonetic = phonetic;
        this.desc = desc;
    }

    public final int getType() {
        return type;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof NumDateItem) {
            NumDateItem other = (NumDateItem) obj;
            if (this.type == other.type && Intrinsics.areEqual(this.title, other.title)
                    && Intrinsics.areEqual(this.phonetic, other.phonetic) && Intrinsics.areEqual(this.desc, other.desc)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Each step adds one field's hash (0 for null) and multiplies by 31: type 1 with all
        // strings null gives 31, 961, then 29791.
        int result = type * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (phonetic != null ? phonetic.hashCode() : 0)) * 31;
        return result + (desc != null ? desc.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NumDateItem(type=");
        sb.append(this.type);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", phonetic=");
        sb.append(this.phonetic);
        sb.append(", desc=");
        sb.append(this.desc);
        sb.append(")");
        return sb.toString();
    }

}

/*
 * Immutable value holding an id, a title and a text, with value-based equality, hashing and a
 * readable string form.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
public final class Note {
    public final int id;
    public final String title;
    public final String text;

    public Note(int id, String title, String str) {
        this.id = id;
        this.title = title;
        this.text = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Note)) {
            return false;
        }
        Note pushMessage = (Note) obj;
        if (this.id != pushMessage.id) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so notes whose titles are both null can
        // still match.
        if (!Intrinsics.areEqual(title, pushMessage.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(text, pushMessage.text)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.id) * 31;
        String str = this.title;
        // Combines the fields in order with the multiplier 31, and a null title counts as 0. For
        // id 1, title hash t and text hash x, the result is (31 + t) * 31 + x.
        return this.text.hashCode() + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Note(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Immutable entry with an id, title and role. Equality compares all three strings, and the hash is
 * built from all three.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.Formatting;

public final class LedgerEntry {
    public final String id;
    public final String title;
    public final String role;

    public LedgerEntry(String id, String title, String role) {
        this.id = id;
        this.title = title;
        this.role = role;
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LedgerEntry)) {
            return false;
        }
        LedgerEntry that = (LedgerEntry) other;
        if (Intrinsics.areEqual(this.id, that.id) && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.role, that.role)) {
            return true;
        }
        return false;
    }


    @Override
    public final int hashCode() {
        // id and role are hashed directly, so a null in either throws here. title goes through
        // Formatting.combine, the same helper used for nullable fields elsewhere.
        return this.role.hashCode() + Formatting.combine(this.id.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BarLedger(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", role=");
        return Formatting.appendClosing(sb, this.role, ")");
    }
}

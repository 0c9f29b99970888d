/*
 * A value of four fields, page, ledgers, current and canCreate, compared field by field, so two
 * states built from equal data are equal and hash alike.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class BarState {
    public final String page;
    public final List ledgers;
    public final String current;
    public final boolean canCreate;

    public BarState(String p, ArrayList l, String c, boolean k) {
        super();
        this.page = p;
        this.ledgers = l;
        this.current = c;
        this.canCreate = k;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof BarState)) { return false; }
        BarState b = (BarState)other;
        if (!Intrinsics.areEqual(this.page, b.page)) { return false; }
        if (!Intrinsics.areEqual(this.ledgers, b.ledgers)) { return false; }
        if (!Intrinsics.areEqual(this.current, b.current)) { return false; }
        return this.canCreate == b.canCreate;
    }

    @Override
    public final int hashCode() {
        // page and ledgers are hashed without a null check, while a null current hashes to 0; the
        // fields are folded in declaration order with the multiplier 31.
        int h = page.hashCode();
        h = h * 31 + ledgers.hashCode();
        int c = current == null ? 0 : current.hashCode();
        return (h * 31 + c) * 31 + Boolean.hashCode(canCreate);
    }

    @Override
    public final String toString() {
        return "BarState(page=" + page + ", ledgers=" + ledgers + ", current=" + current + ", canCreate=" + canCreate + ")";
    }
}

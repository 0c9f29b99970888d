/*
 * Carries whether something is available, together with a message and an integer code, as a value
 * compared on ok, message and code.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
public final class BioAvailability {
    public final boolean ok;
    /** ok, under the name the page bridge reads. */
    public final boolean available;
    public final String message;
    public final int code;

    /**
     * The parameters come in the order code, message, flag, the reverse of the field order, and
     * the one flag fills both ok and available.
     */
    public BioAvailability(int c, String m, boolean o) {
        super();
        this.ok = o;
        this.available = o;
        this.message = m;
        this.code = c;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        // available is left out of equals and hashCode because it is always equal to ok.
        if (!(other instanceof BioAvailability)) { return false; }
        BioAvailability b = (BioAvailability)other;
        if (this.ok != b.ok) { return false; }
        if (!Intrinsics.areEqual(this.message, b.message)) { return false; }
        return this.code == b.code;
    }

    @Override
    public final int hashCode() {
        int h = Boolean.hashCode(ok);
        int m = message == null ? 0 : message.hashCode();
        return (h * 31 + m) * 31 + Integer.hashCode(code);
    }

    @Override
    public final String toString() {
        return "BioAvailability(ok=" + ok + ", message=" + message + ", code=" + code + ")";
    }
}

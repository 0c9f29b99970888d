/*
 * A TokenState that carries tokens, which may be null, and a reason string that must not be null;
 * equality, hashing and toString all use both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import app.proxy.TokenState;

public final class OfflineState extends TokenState {
    public final Tokens tokens;
    public final String reason;

    public OfflineState(Tokens t, String w) {
        super();
        // The null check reports the parameter as "why", matching the label in toString, while the
        // field itself is named reason.
        Intrinsics.checkNotNullParameter(w, "why");
        this.tokens = t;
        this.reason = w;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof OfflineState)) { return false; }
        OfflineState o = (OfflineState)other;
        if (!Intrinsics.areEqual(this.tokens, o.tokens)) { return false; }
        if (!Intrinsics.areEqual(this.reason, o.reason)) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        int t = tokens == null ? 0 : tokens.hashCode();
        return t * 31 + reason.hashCode();
    }

    @Override
    public final String toString() {
        return "Offline(tokens=" + tokens + ", why=" + reason + ")";
    }
}

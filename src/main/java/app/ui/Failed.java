/*
 * Failed outcome of an authentication step that carries a reason string; equality and hash depend
 * on that string alone, and toString renders it as Failed(why=<reason>).
 */
package app.ui;

import format.Formatting;
import kotlin.jvm.internal.Intrinsics;

public final class Failed extends AuthOutcome {
    public final String reason;

    public Failed(String str) {
        super();
        // A null reason throws here at construction, which is why hashCode can call
        // reason.hashCode without a null check.
        Intrinsics.checkNotNullParameter(str, "why");
        this.reason = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Failed)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.reason, ((Failed) obj).reason)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return Formatting.finish(new StringBuilder("Failed(why="), this.reason, ")");
    }
}

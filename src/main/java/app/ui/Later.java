/*
 * Failure result of a choice that carries a user-facing reason, compared and hashed by that reason
 * alone.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import format.Formatting;

public final class Later extends app.common.ChoiceResult {
    public final String why;

    public Later(String why) {
        super();
        // why must be non-null, so construction throws on null and equals and hashCode can rely on
        // it.
        Intrinsics.checkNotNullParameter(why, "why");
        this.why = why;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Later)) return false;
        Later later = (Later) o;
        if (!Intrinsics.areEqual(why, later.why)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return why.hashCode();
    }

    @Override
    public final String toString() {
        return Formatting.finish(new StringBuilder("Later(why="), why, ")");
    }
}

/*
 * Holds one secret string as an AuthOutcome with value-based equality.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import app.text.Formatting;

/** Secret — carries one secret string. */
public final class SecretValue extends AuthOutcome {
    public final String value;

    public SecretValue(final String value) { this.value = value; }

    @Override public boolean equals(Object other) {
        if (this == other) return true; if (!(other instanceof SecretValue)) return false;
        final SecretValue that = (SecretValue) other; return Intrinsics.areEqual(value, that.value);
    }

    /**
     * Throws NullPointerException if value is null, even though equals compares null values
     * without error.
     */
    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() { return Formatting.appendAndBuild(new StringBuilder("Secret(value="), value, ")"); }
}

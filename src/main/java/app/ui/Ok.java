/*
 * Success result of a choice that wraps a token set and compares by it.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Ok extends app.common.ChoiceResult {
    public final Object value;

    public Ok(Tokens tokenSet) {
        this.value = tokenSet;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ok)) return false;
        Ok ok = (Ok) o;
        if (!Intrinsics.areEqual(value, ok.value)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = value;
        // The constructor does not check its argument, so a null value is allowed and hashes to 0.
        return obj == null ? 0 : obj.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(value=" + value + ")";
    }
}

/*
 * TokenState carrying a Tokens value with value-based equality: two states are equal when their
 * tokens are equal, and hashCode uses the tokens so equal states hash alike.
 */
package app.ui;

import app.proxy.TokenState;
import kotlin.jvm.internal.Intrinsics;

public final class ReadyState extends TokenState {
    public final Tokens tokens;

    public ReadyState(Tokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyState)) {
            return false;
        }
        return Intrinsics.areEqual(this.tokens, ((ReadyState) obj).tokens);
    }

    @Override
    public final int hashCode() {
        return this.tokens.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(tokens=" + this.tokens + ")";
    }
}

/*
 * Wraps one code string as a State, with 0 passed to the superclass. The equals, hashCode and
 * Code(code=…) text all depend only on that string, so two CodeState objects with equal codes
 * compare equal and hash alike.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import state.State;

public final class CodeState extends State {
    public final String code;

    public CodeState(String str) {
        super(0);
        this.code = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof CodeState) && Intrinsics.areEqual(this.code, ((CodeState) obj).code);
    }

    @Override
    public final int hashCode() {
        return this.code.hashCode();
    }

    @Override
    public final String toString() {
        return "Code(code=" + this.code + ")";
    }
}

/*
 * Wraps one failure message as a State, with 0 passed to the superclass. The equals, hashCode and
 * Failed(message=…) text depend only on that message, so two FailedState objects with equal
 * messages compare equal and hash alike.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import state.State;

public final class FailedState extends State {
    public final String message;

    public FailedState(String str) {
        super(0);
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof FailedState) && Intrinsics.areEqual(this.message, ((FailedState) obj).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(message=" + this.message + ")";
    }
}

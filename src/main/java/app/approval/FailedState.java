/*
 * AuthResult failure variant holding only an error string, compared null-safely in equals.
 */
package app.approval;

import format.Formatting;
import kotlin.jvm.internal.Intrinsics;
import showServerPicker.AuthResult;

public final class FailedState extends AuthResult {
    public final String error;

    public FailedState(String str) {
        this.error = str;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FailedState)) {
            return false;
        }
        String str = ((FailedState) o).error;
        String str2 = this.error;
        if (!Intrinsics.areEqual(str2, str)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hashing needs a non-null error; a null one throws NullPointerException here.
        return this.error.hashCode();
    }

    public final String toString() {
        // Output matches the Failed(error=...) form of FailedOutcome, so the class is not visible
        // in the text.
        return Formatting.finish(new StringBuilder("Failed(error="), this.error, ")");
    }
}

/*
 * ChoiceResult failure carrying an error string; equality and hash follow that string alone.
 */
package app.approval;

import choices.ChoiceResult;
import format.Formatting;
import kotlin.jvm.internal.Intrinsics;
public final class FailedOutcome extends ChoiceResult {
    public final String error;

    public FailedOutcome(String str) {
        this.error = str;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FailedOutcome)) {
            return false;
        }
        String str = ((FailedOutcome) o).error;
        String str2 = this.error;
        if (!Intrinsics.areEqual(str2, str)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Calls error.hashCode() directly, so hashing requires a non-null error even though equals
        // compares null-safely.
        return this.error.hashCode();
    }

    public final String toString() {
        // Prints Failed(error=...), the same text as FailedState and ParseFailure, so logs don't
        // tell them apart.
        return Formatting.finish(new StringBuilder("Failed(error="), this.error, ")");
    }
}

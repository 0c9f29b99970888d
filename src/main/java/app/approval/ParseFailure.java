/*
 * AnswerParser's failure result, carrying either a short error code that matched its
 * lowercase-and-underscore pattern or "bad_answer".
 */
package app.approval;

import app.session.AppUtils;
import format.Formatting;
import kotlin.jvm.internal.Intrinsics;
public final class ParseFailure extends AppUtils {
    public final String error;

    public ParseFailure(String str) {
        this.error = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParseFailure)) {
            return false;
        }
        String str = ((ParseFailure) obj).error;
        String str2 = this.error;
        if (!Intrinsics.areEqual(str2, str)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A null error makes this throw, though equals compares null-safely.
        return this.error.hashCode();
    }

    public final String toString() {
        // Prints the same Failed(error=...) text as FailedState and FailedOutcome.
        return Formatting.finish(new StringBuilder("Failed(error="), this.error, ")");
    }
}

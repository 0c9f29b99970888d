/*
 * Holds a failure message as an AppUtils result. Two FailedResults are equal when their messages
 * are equal, compared null-aware through Intrinsics.areEqual. The hash is the message's own hash,
 * so equal results hash alike, and toString renders Failed(message=...) through Formatting.build.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import format.Formatting;
import app.session.AppUtils;

public final class FailedResult extends AppUtils {
    public final String message;

    public FailedResult(String message) {
        this.message = message;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((FailedResult)other).message)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        return Formatting.build(new StringBuilder("Failed(message="), this.message, ")");
    }
}

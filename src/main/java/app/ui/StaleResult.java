/*
 * Holds a stale-state reason as a JobScheduler subclass. Two StaleResults are equal when their
 * reasons are equal, compared null-aware through Intrinsics.areEqual. The hash is the reason's own
 * hash, so equal results hash alike, and toString renders Stale(reason=...) through
 * Formatting.build.
 */
package app.ui;

import jobs.JobScheduler;
import kotlin.jvm.internal.Intrinsics;
import format.Formatting;

public final class StaleResult extends JobScheduler {
    public final String reason;

    public StaleResult(String reason) {
        this.reason = reason;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StaleResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reason, ((StaleResult)other).reason)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        return Formatting.build(new StringBuilder("Stale(reason="), this.reason, ")");
    }
}

package app.shared;

import kotlin.jvm.internal.Intrinsics;

/** Forwards to Kotlin's Intrinsics.compare under the name the callers use. */
public final class Numbers {
    private Numbers() {
    }

    /** Intrinsics.compare: negative, zero or positive as a is below, equal to or above b. */
    public static int compare(int a, int b) {
        return Intrinsics.compare(a, b);
    }
}

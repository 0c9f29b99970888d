package core;

import kotlin.Unit;

/** Kotlin's Unit under the name the callers use: INSTANCE is Unit.INSTANCE itself. */
public final class Done {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private Done() {
    }
}

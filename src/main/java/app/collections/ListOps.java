package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Forwards to Kotlin's listOf under the name the callers use. */
public final class ListOps {
    private ListOps() {
    }

    /** CollectionsKt.listOf(vararg). */
    public static List listOf(Object[] items) {
        return CollectionsKt.listOf(items);
    }
}

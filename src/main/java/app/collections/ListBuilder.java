package app.collections;

import java.util.List;

/** Kotlin's listOf (kotlin.collections.CollectionsKt). */
public final class ListBuilder {
    private ListBuilder() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return kotlin.collections.CollectionsKt.listOf(items);
    }
}

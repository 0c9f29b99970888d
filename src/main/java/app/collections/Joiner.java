package app.collections;

import java.util.List;

/** Kotlin's collection functions (kotlin.collections.CollectionsKt) under the names these files use. */
public final class Joiner {
    private Joiner() {
    }

    /** getOrNull: the element at index, or null when there is none. */
    public static <T> T getOrNull(List<? extends T> list, int index) {
        return kotlin.collections.CollectionsKt.getOrNull(list, index);
    }

    /** chunked(2): the items in consecutive pairs, the last one shorter when the count is odd. */
    public static <T> List<List<T>> pairs(Iterable<? extends T> items) {
        return kotlin.collections.CollectionsKt.chunked(items, 2);
    }
}

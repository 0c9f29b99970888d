package collections;

import kotlin.collections.CollectionsKt;

/** Forwards to Kotlin's collectionSizeOrDefault under the name the callers use. */
public final class Sizes {
    private Sizes() {
    }

    /** The size of a collection, or 10 for any other iterable (CollectionsKt.collectionSizeOrDefault). */
    public static int sizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}

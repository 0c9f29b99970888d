package app.collections;

import kotlin.collections.CollectionsKt;

/** Forwards to Kotlin's collectionSizeOrDefault under the name the callers use. */
public final class CollectionOps {
    private CollectionOps() {
    }

    /** The size of a collection, or 10 for any other iterable (CollectionsKt.collectionSizeOrDefault). */
    public static int sizeHint(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}

package app.collections;

/** Kotlin's collectionSizeOrDefault (kotlin.collections.CollectionsKt) for the presizing outlines. */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int sizeOf(Iterable<?> items) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}

package app.collections;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** Forwards to Kotlin's addAll under the name the callers use. */
public final class MutableOps {
    private MutableOps() {
    }

    /** CollectionsKt.addAll: adds every element of items; true when the collection changed. */
    public static boolean addAll(Collection target, Iterable items) {
        return CollectionsKt.addAll(target, items);
    }
}

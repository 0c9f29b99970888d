package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's empty list under the name the callers use: INSTANCE is CollectionsKt.emptyList(). */
public final class EmptyItems {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyItems() {
    }
}

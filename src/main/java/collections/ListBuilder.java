package collections;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** Forwards to the Kotlin stdlib's list helpers (CollectionsKt.listOf, throwIndexOverflow) under the name the copied code uses. */
public final class ListBuilder {
    private ListBuilder() {
    }

    public static <T> List<T> of(T[] items) {
        return ArraysKt.asList(items);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}

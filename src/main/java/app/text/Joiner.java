package app.text;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's List.getOrNull(index). */
public final class Joiner {
    private Joiner() {
    }

    public static <T> T getOrNull(List<? extends T> list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }
}

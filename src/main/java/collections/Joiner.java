package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Forwards to Kotlin's collection functions (CollectionsKt) under the name the callers use. */
public final class Joiner {
    private Joiner() {
    }

    /** CollectionsKt.getOrNull: the element at index, or null when there is none. */
    public static Object getOrNull(List list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }

    /**
     * CollectionsKt.joinToString with its defaults (", ", no prefix or postfix, no limit) where
     * mask marks the arguments given as null; here only the transform is given.
     */
    public static String join(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                              kotlin.jvm.functions.Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator != null ? separator : ", ", prefix != null ? prefix : "",
                postfix != null ? postfix : "", -1, "...", transform);
    }
}

package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Forwards to Kotlin's iterable functions (CollectionsKt) under the names the callers use. */
public final class IterableOps {
    private IterableOps() {
    }

    /**
     * CollectionsKt.joinToString; each bit of mask set (1 separator, 2 prefix, 4 postfix, 32
     * transform) takes that argument's default instead.
     */
    public static String join(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** CollectionsKt.drop(items, 1). */
    public static List dropFirst(Iterable items) {
        return CollectionsKt.drop(items, 1);
    }

    /** CollectionsKt.distinct. */
    public static List distinct(Iterable items) {
        return CollectionsKt.distinct(items);
    }

    /** CollectionsKt.toSet: the distinct elements, in order. */
    public static java.util.Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    /** CollectionsKt.plus of two iterables. */
    public static List plus(Iterable first, Iterable second) {
        return CollectionsKt.plus(first, second);
    }
}

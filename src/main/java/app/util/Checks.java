package app.util;

/**
 * R8's shared outline for a cast that can never succeed: the item it is given is never of the
 * type the copied code expects, so it always throws.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkItem(Object item) {
        throw new ClassCastException(item == null ? "null" : item.getClass().getName());
    }

    /** Kotlin's Intrinsics.checkNotNullExpressionValue, as Checksums calls it (added by helperA). */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Kotlin's Intrinsics.checkNotNullParameter, as ConnectionCheck calls it (added by helperA). */
    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}

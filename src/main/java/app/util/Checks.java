/*
 * Offers one helper that always fails: checkItem throws a ClassCastException naming the item's
 * runtime class, or "null" for a null item.
 */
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
}

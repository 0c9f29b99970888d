// Stand-in for AndroidX collection's ArraySet: only the members this app calls (a set that keeps order).
package o;

import java.util.LinkedHashSet;

/**
 * Iterates in insertion order, unlike AndroidX's ArraySet, which orders its elements by hash code.
 */
public final class c_2 extends LinkedHashSet {
    public c_2(int capacity) {
        super(Math.max(capacity, 1));
    }
}

package app.parse;

import java.util.AbstractList;

/** The indices 0 until size (Kotlin's List.indices), as a list of Integers. */
public final class KeyList extends AbstractList<Integer> {
    private final int size;

    public KeyList(int size) {
        this.size = size;
    }

    @Override
    public Integer get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index " + index + " out of 0.." + (size - 1));
        }
        return index;
    }

    @Override
    public int size() {
        return size;
    }
}

package G1;

/** The R8 outlines that the data classes' toString and hashCode share (the same as format.Formatting). */
public final class b_2 {
    private b_2() {
    }

    /** One step of a data class hash: (hash + hash of s) * multiplier; a null s counts as 0. */
    public static int b(int hash, int multiplier, String s) {
        return format.Formatting.mixHash(hash, multiplier, s);
    }

    /** Appends the value and the closing text, and returns the whole text. */
    public static String h(StringBuilder sb, Object value, String end) {
        return format.Formatting.finish(sb, value, end);
    }

    /** The outlined cast of a copied builder's unused list element: always throws (dead code). */
    public static void l(Object value) {
        throw new ClassCastException(String.valueOf(value));
    }
}

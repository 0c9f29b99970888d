/*
 * Helpers for hash codes and text in data classes; the first two pass their arguments on to
 * format.Formatting unchanged.
 */
package util;

/** The R8 outlines of the data classes' hashCode and toString (as format.Formatting). */
public final class Formatting {
    private Formatting() {
    }

    /** One step of a data class hash: (hash + hash of s) * multiplier; a null s counts as 0. */
    public static int combine(int hash, int multiplier, String s) {
        return format.Formatting.mixHash(hash, multiplier, s);
    }

    /** Appends the value and the closing text, and returns the whole text. */
    public static String appendClosing(StringBuilder sb, Object value, String end) {
        return format.Formatting.finish(sb, value, end);
    }

    /** The outlined concatenation of a message and its hint. */
    public static String appendHint(String text, String hint) {
        // Plain Java concatenation, so a null hint adds the text "null".
        return text + hint;
    }
}

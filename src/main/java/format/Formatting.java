/*
 * Collects the helpers that toString and hashCode code shares: mixHash folds one string into a
 * running hash, finish and build append a value and closing text to a builder and return the whole
 * text, and concat joins two strings.
 */
package format;

/** The small string and hash pieces that the data classes' toString and hashCode share. */
public final class Formatting {
    private Formatting() {
    }

    /** One step of a data class hash: (hash + hash of s) * multiplier; a null s counts as 0. */
    public static int mixHash(int hash, int multiplier, String s) {
        // Example: hash 1, multiplier 31, s "a" (hash 97) gives (1 + 97) * 31 = 3038; int overflow
        // wraps around.
        return (hash + (s == null ? 0 : s.hashCode())) * multiplier;
    }

    /** Appends the value and the closing text, and returns the whole text. */
    public static String finish(StringBuilder sb, Object value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** Same as {@link #finish}. */
    public static String build(StringBuilder sb, Object value, String end) {
        return finish(sb, value, end);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}

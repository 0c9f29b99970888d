/*
 * Joins prefix, the int in decimal and suffix: format(7, "n=", "!") gives "n=7!".
 */
package text;

/** R8's outline of a string concatenation around a number: prefix + value + suffix. */
public final class Formatting {
    private Formatting() {
    }

    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}

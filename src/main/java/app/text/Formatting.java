/*
 * Static helpers that join strings with no separators. As with Java's own concatenation,
 * concat("a", null) gives "anull".
 */
package app.text;

/** The string building that R8 outlined from the callers, written out. */
public final class Formatting {
    private Formatting() {
    }

    /** a followed by b. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** a, b and c in a row. */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** Appends value and end to sb and gives the whole text. */
    public static String appendAndBuild(StringBuilder sb, Object value, String end) {
        // sb is changed in place, so the caller's builder keeps the appended text after the call.
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}

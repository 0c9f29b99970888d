/*
 * Trims a text and cuts it to a character limit; e.g. clip("  abcdef ", 3) gives "abc", and a text
 * already within the limit comes back trimmed only.
 */
package choices;

/** Keeps a text from another app short enough to show. */
public final class TextLimit {
    private TextLimit() {
    }

    /** The text without surrounding blanks, cut to at most max characters; "" for null. */
    public static String clip(String text, int max) {
        if (text == null) return "";
        String trimmed = text.trim();
        return trimmed.length() <= max ? trimmed : trimmed.substring(0, max);
    }
}

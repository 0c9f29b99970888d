package app.text;

import app.parse.Parsed;
import kotlin.text.StringsKt;

/** The Kotlin string functions the checksum reader uses, under the names it calls them by. */
public final class StringUtils {
    private StringUtils() {
    }

    /** lines(): the text split at \r\n, \n and \r. */
    public static Parsed parse(String text) {
        return new Parsed(StringsKt.lines(text));
    }

    /** trim(): without leading and trailing whitespace. */
    public static CharSequence trim(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    /** requireNonNegativeLimit(limit) of split(). */
    public static void limit(int limit) {
        StringsKt.requireNonNegativeLimit(limit);
    }

    /** removePrefix(prefix). */
    public static String cut(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }
}

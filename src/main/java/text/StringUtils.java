package text;

import kotlin.text.StringsKt;

/** Forwards to Kotlin's string functions (StringsKt) under the name the callers use. */
public final class StringUtils {
    private StringUtils() {
    }

    /** StringsKt.take: the first n characters (all of them when shorter). */
    public static String take(String s, int n) {
        return StringsKt.take(s, n);
    }

    /** StringsKt.isBlank: empty or only whitespace. */
    public static boolean isBlank(String s) {
        return StringsKt.isBlank(s);
    }

    /** StringsKt.substringAfter: the text after the first delimiter, or all of it when there is none. */
    public static String substringAfter(String s, String delimiter) {
        return StringsKt.substringAfter(s, delimiter, s);
    }
}

package app.strings;

/** Kotlin's removePrefix (kotlin.text.StringsKt) under the name these files use. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String removePrefix(String s, String prefix) {
        return kotlin.text.StringsKt.removePrefix(s, (CharSequence) prefix);
    }
}

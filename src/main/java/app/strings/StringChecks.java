package app.strings;

/** Kotlin's startsWith (kotlin.text.StringsKt) under the name these files use. */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(s, prefix, ignoreCase);
    }
}

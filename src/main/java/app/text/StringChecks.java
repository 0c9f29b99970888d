package app.text;

import kotlin.text.StringsKt;

/** Forwards to Kotlin's startsWith under the name the callers use. */
public final class StringChecks {
    private StringChecks() {
    }

    /** StringsKt.startsWith(s, prefix, ignoreCase). */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}

package app.text;

import java.util.List;

import kotlin.text.StringsKt;

/** Forwards to Kotlin's split under the name the callers use. */
public final class StringSplits {
    private StringSplits() {
    }

    /** StringsKt.split on the given characters, with no limit and case kept. */
    public static List split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }
}

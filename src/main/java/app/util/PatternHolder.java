package app.util;

import kotlin.text.Regex;

/** A Kotlin Regex under the name Checksums uses; matches() is Regex.matches. */
public final class PatternHolder {
    public final Regex regex;

    public PatternHolder(String pattern) {
        this.regex = new Regex(pattern);
    }

    public boolean matches(CharSequence input) {
        return regex.matches(input);
    }
}

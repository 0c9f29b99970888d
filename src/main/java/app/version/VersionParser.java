/*
 * Parses version text into a SemanticVersion by trimming it and matching the whole of it against
 * one pattern; null text or any mismatch gives null.
 */
package app.version;

import app.ui.SemanticVersion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The version parser: a major.minor.patch[-tag] string as a SemanticVersion, or null when it isn't one. */
public final class VersionParser {
    /**
     * Each number part has 1 to 6 digits, so Integer.parseInt cannot overflow; e.g. " 1.20.3-rc.1
     * " gives 1, 20, 3 and tag "rc.1", while "1.2" or "1.2.3-" gives null.
     */
    private static final Pattern VERSION = Pattern.compile("^(\\d{1,6})\\.(\\d{1,6})\\.(\\d{1,6})(?:-([0-9A-Za-z.-]{1,32}))?$");

    private VersionParser() {
    }

    public static SemanticVersion parse(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = VERSION.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        return new SemanticVersion(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), m.group(4));
    }
}

/*
 * compareWith orders major, minor and patch as integers, so 0.10.0 sorts after 0.9.0, and it falls
 * back to the tag when all three match. equals and hashCode use the same four fields, so equal
 * versions compare as 0.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

// A major.minor.patch version with an optional pre-release tag; a version without a tag sorts after one with it.
public final class SemanticVersion implements Comparable {
    /**
     * Each number has 1 to 6 digits, so it fits in an int. The optional tag after a hyphen has 1
     * to 32 letters, digits, dots or hyphens, as in "1.2.3-rc.1".
     */
    public static final Regex VERSION_PATTERN = new Regex("^(\\d{1,6})\\.(\\d{1,6})\\.(\\d{1,6})(?:-([0-9A-Za-z.-]{1,32}))?$");
    public final int major;
    public final int minor;
    public final int patch;
    public final String preRelease;

    public SemanticVersion(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
    }

    public int compareWith(SemanticVersion other) {
        Intrinsics.checkNotNullParameter(other, "other");
        int byMajor = Intrinsics.compare(this.major, other.major);
        if (byMajor != 0) {
            return byMajor;
        }
        int byMinor = Intrinsics.compare(this.minor, other.minor);
        if (byMinor != 0) {
            return byMinor;
        }
        int byPatch = Intrinsics.compare(this.patch, other.patch);
        if (byPatch != 0) {
            return byPatch;
        }
        String str = this.preRelease;
        String str2 = other.preRelease;
        // Two tags compare as whole strings, not field by field, so "rc.10" sorts before "rc.2"
        // because '1' < '2'. Only the sign of the result is meaningful.
        return Intrinsics.areEqual(str, str2) ? 0 : str == null ? 1 : str2 == null ? -1 : str.compareTo(str2);
    }

    @Override
    public int compareTo(Object obj) {
        // Because of the cast, comparing with anything that is not a SemanticVersion throws
        // ClassCastException.
        return compareWith((SemanticVersion) obj);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SemanticVersion)) {
            return false;
        }
        if (this.major != ((SemanticVersion) other).major) {
            return false;
        }
        if (this.minor != ((SemanticVersion) other).minor) {
            return false;
        }
        if (this.patch != ((SemanticVersion) other).patch) {
            return false;
        }
        return Intrinsics.areEqual(this.preRelease, ((SemanticVersion) other).preRelease);
    }

    @Override
    public int hashCode() {
        int result = ((((((0 * 31) + Integer.hashCode(this.major)) * 31) + Integer.hashCode(this.minor)) * 31) + Integer.hashCode(this.patch)) * 31;
        String str = this.preRelease;
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        Object obj = this.preRelease;
        // The tag gets its hyphen back: 1.2.3 with tag "rc" prints "1.2.3-rc", and an untagged
        // version prints "1.2.3".
        if (obj == null || (obj = "-" + obj) == null) {
            obj = "";
        }
        return this.major + "." + this.minor + "." + this.patch + obj;
    }
}

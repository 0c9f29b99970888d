/*
 * Immutable description of an available update: version, summary, page, APK and checksum URLs, and
 * APK size. Equality compares all six fields, and the hash is built from all six.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.Formatting;

public final class AvailableUpdate {
    public final String version;
    public final String summary;
    public final String pageUrl;
    public final String apkUrl;
    public final String sha256Url;
    public final long apkSize;
    public AvailableUpdate(String version, String summary, String pageUrl, String apkUrl, String sha256Url, long apkSize) {
        this.version = version;
        this.summary = summary;
        this.pageUrl = pageUrl;
        this.apkUrl = apkUrl;
        this.sha256Url = sha256Url;
        this.apkSize = apkSize;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AvailableUpdate)) {
            return false;
        }
        AvailableUpdate that = (AvailableUpdate) other;
        // Strings are compared with null-safe areEqual, so two null summaries count as equal.
        if (Intrinsics.areEqual(this.version, that.version) && Intrinsics.areEqual(this.summary, that.summary) && Intrinsics.areEqual(this.pageUrl, that.pageUrl) && Intrinsics.areEqual(this.apkUrl, that.apkUrl) && Intrinsics.areEqual(this.sha256Url, that.sha256Url) && this.apkSize == that.apkSize) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // version.hashCode() is called directly, so a null version throws here. A null summary
        // adds 0 instead. The three URL fields go through Formatting.combine with multiplier 31,
        // and the size is added last through Long.hashCode.
        int versionHash = this.version.hashCode() * 31;
        String str = this.summary;
        return Long.hashCode(this.apkSize) + Formatting.combine(Formatting.combine(Formatting.combine((versionHash + (str == null ? 0 : str.hashCode())) * 31, 31, this.pageUrl), 31, this.apkUrl), 31, this.sha256Url);
    }

    @Override // java.lang.Object
    public String toString() {
        return "AvailableUpdate(version=" + this.version + ", summary=" + this.summary + ", pageUrl=" + this.pageUrl + ", apkUrl=" + this.apkUrl + ", sha256Url=" + this.sha256Url + ", apkSize=" + this.apkSize + ")";
    }
}

/*
 * Value type describing one known app: an id, package name, title, a set of certificate strings
 * and an asks flag. equals compares all five fields, and hashCode folds them together.
 */
package app.approval;

import java.util.Set;

import format.Formatting;
import kotlin.jvm.internal.Intrinsics;
public final class KnownApp {
    public final Set<String> certs;
    public final boolean asks;
    public final String id;
    public final String pkg;
    public final String title;

    public KnownApp(String str, String str2, String str3, Set<String> certs, boolean asks) {
        this.id = str;
        this.pkg = str2;
        this.title = str3;
        // The set is stored as given, not copied, so changes made by its owner show here.
        this.certs = certs;
        this.asks = asks;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KnownApp)) {
            return false;
        }
        KnownApp knownApp = (KnownApp) obj;
        String str = knownApp.id;
        if (!Intrinsics.areEqual(this.id, str)) {
            return false;
        }
        String str2 = this.pkg;
        String str3 = knownApp.pkg;
        if (!Intrinsics.areEqual(str2, str3)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, knownApp.title)) {
            return false;
        }
        // Set equality ignores order, so two apps with the same certificates still match.
        if (!Intrinsics.areEqual(this.certs, knownApp.certs)) {
            return false;
        }
        return this.asks == knownApp.asks;
    }

    public final int hashCode() {
        // id.hashCode() is called directly, so id must be non-null; the certificate set's hash is
        // added before the final multiply by 31.
        return Boolean.hashCode(this.asks) + ((this.certs.hashCode() + Formatting.mixHash(Formatting.mixHash(this.id.hashCode() * 31, 31, this.pkg), 31, this.title)) * 31);
    }

    public final String toString() {
        return "KnownApp(id=" + this.id + ", pkg=" + this.pkg + ", title=" + this.title + ", certs=" + this.certs + ", asks=" + this.asks + ")";
    }
}

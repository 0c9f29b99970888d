/*
 * Immutable value that holds a server's reported version string and two flags, with value equality
 * over all three fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {
    public final String version;
    public final boolean authelia;
    public final boolean manager;

    public AppInfo(String version, boolean authelia, boolean manager) {
        this.version = version;
        this.authelia = authelia;
        this.manager = manager;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        if (!Intrinsics.areEqual(this.version, appInfo.version)) {
            return false;
        }
        if (this.authelia != appInfo.authelia) {
            return false;
        }
        return this.manager == appInfo.manager;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash in field order. For example, version hash h, authelia
        // true (1231) and manager false (1237) give (h*31 + 1231)*31 + 1237. version must be
        // non-null for this to return.
        return Boolean.hashCode(this.manager) + ((Boolean.hashCode(this.authelia) + (this.version.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "AppInfo(version=" + this.version + ", authelia=" + this.authelia + ", manager=" + this.manager + ")";
    }
}

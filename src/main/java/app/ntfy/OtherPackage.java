/*
 * A Route naming another app by its package. Equality on the package name lets two instances for
 * the same package match in equality checks and as map keys, and toString prints Other(pkg=name).
 */
package app.ntfy;

import app.proxy.Route;

import kotlin.jvm.internal.Intrinsics;

public final class OtherPackage extends Route {
    public final String packageName;

    public OtherPackage(String pkg) {
        super();
        // A null package fails here, which is why hashCode can call packageName.hashCode without a
        // null check.
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        packageName = pkg;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OtherPackage)) return false;
        OtherPackage other = (OtherPackage) o;
        if (!Intrinsics.areEqual(packageName, other.packageName)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public final String toString() {
        var sb = new StringBuilder("Other(pkg=");
        sb.append(packageName);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Chooses the route for push handling: local to this app, the manager app, or another installed
 * package picked explicitly. Settings come from the lp_route preferences, which also record when
 * the manager last failed, so the manager is avoided for an hour afterwards.
 */
package app.ntfy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import app.distributor.Distributors;
import app.proxy.Route;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public final class RouteResolver {
    public static final RouteResolver INSTANCE = new RouteResolver();

    /**
     * True only when manager_failed_at is at least 1, not later than now, and under 3600000 ms
     * old; 0, the default when nothing is stored, gives false. With failedAt = now − 1000000 the
     * result is true, and with now − 4000000 it is false.
     */
    public static final boolean wasRecentlyFailed(RouteResolver routeResolver, Context ctx) {
        long currentTimeMillis = System.currentTimeMillis();
        routeResolver.getClass();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences sharedPreferences = ctx.getApplicationContext().getSharedPreferences("lp_route", 0);
        long failedAt = sharedPreferences.getLong("manager_failed_at", 0L);
        return 1 <= failedAt && failedAt <= currentTimeMillis && currentTimeMillis - failedAt < 3600000;
    }

    public final Route resolveRoute(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        String packageName = ctx.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        List packages;
        try {
            packages = Distributors.installedPackages(ctx);
        } catch (Exception unused) {
            packages = CollectionsKt.emptyList();
        }
        String explicit = ctx.getApplicationContext().getSharedPreferences("lp_route", 0).getString("explicit", null);
        boolean wasRecentlyFailed = wasRecentlyFailed(this, ctx);

        Route route;
        // An explicit choice counts only when it is set, is not this app and is installed.
        // Otherwise the manager is used unless this app is the manager, the manager is not
        // installed, or it failed within the last hour.
        if (explicit == null || explicit.equals(packageName) || !packages.contains(explicit)) {
            if (packageName.equals("org.zalvotix.app") || !packages.contains("org.zalvotix.app") || wasRecentlyFailed) {
                route = Routes.LOCAL;
            } else {
                route = Routes.MANAGER;
            }
        } else if (explicit.equals("org.zalvotix.app")) {
            route = Routes.MANAGER;
        } else {
            route = new OtherPackage(explicit);
        }
        return route;
    }
}

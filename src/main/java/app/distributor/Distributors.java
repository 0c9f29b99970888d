package app.distributor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/** The installed push distributors: packages with a receiver for the distributor's REGISTER. */
public final class Distributors {
    private Distributors() {
    }

    public static List<String> installedPackages(Context context) {
        ArrayList<String> packages = new ArrayList<>();
        Intent intent = new Intent("org.symevik.android.distributor.REGISTER");
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            String pkg = info.activityInfo != null ? info.activityInfo.packageName : null;
            if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
        }
        return packages;
    }
}

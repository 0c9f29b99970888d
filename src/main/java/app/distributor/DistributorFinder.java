package app.distributor;

import android.content.Context;

import symevik.Connector;

/** The distributor this app registered with, while it is still installed; else null. */
public final class DistributorFinder {
    private DistributorFinder() {
    }

    public static String find(Context context, Connector connector) {
        String distributor = connector.distributor();
        if (distributor == null) return null;
        if (distributor.equals(context.getPackageName())) return distributor;
        return Distributors.installedPackages(context).contains(distributor) ? distributor : null;
    }
}

/*
 * Builds the sign-in options one server offers and hands them to the UI thread. invoke asks each
 * LoginProvider in SourceRegistry.providers for an option for this server and keeps the non-null
 * results. It then posts a ServerUpdate via runOnUiThread, carrying the activity, the server,
 * those options, and the flags and label exactly as this task received them.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

import org.zalvotix.libremoney.MainActivity;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ServerLoadTask extends Lambda implements Function0 {
    public final MainActivity activity;
    public final Server server;
    public final boolean allowCache;
    public final boolean allowRetry;
    public final String label;
    public final boolean forceRefresh;

    public ServerLoadTask(MainActivity activity, Server server, boolean allowCache, boolean allowRetry, String label, boolean forceRefresh) {
        super(0);
        this.activity = activity;
        this.server = server;
        this.allowCache = allowCache;
        this.allowRetry = allowRetry;
        this.label = label;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object invoke() {
        ArrayList signInSheet = SourceRegistry.providers;
        Context context = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        Server server = this.server;
        Intrinsics.checkNotNullParameter(server, "server");
        ArrayList providers = SourceRegistry.providers;
        ArrayList options = new ArrayList();
        for (LoginProvider loginProvider0 : (ArrayList<LoginProvider>) providers) {
            LoginOption option = null;
            // A provider that returns null or throws is dropped. If no provider gives an option,
            // the update is still posted, with an empty list.
            try {
                option = loginProvider0.createOption(context, server);
            } catch (Exception unused) {
                // A provider that fails is left out of the options.
            }
            if (option != null) options.add(option);
        }
        boolean z = this.allowCache;
        boolean zForce = this.allowRetry;
        MainActivity activity = this.activity;
        String label = this.label;
        boolean z2 = this.forceRefresh;
        // The values go to ServerUpdate in constructor order: allowCache, allowRetry, label,
        // forceRefresh.
        ServerUpdate apply0 = new ServerUpdate(activity, server, options, z, zForce, label, z2);
        activity.runOnUiThread(apply0);
        return Unit.INSTANCE;
    }
}

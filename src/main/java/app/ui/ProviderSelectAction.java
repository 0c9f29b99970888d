/*
 * One-argument callback that receives a sign-in provider id. It looks the provider up in
 * SourceRegistry and lets the provider start its flow for the stored server. For "authelia" it
 * also shows the sign-in screen again with the stored options and the two flags.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import java.util.List;

import org.zalvotix.libremoney.MainActivity;

public final class ProviderSelectAction extends Lambda implements Function1 {
    public final MainActivity activity;
    public final Server server;

    public final List options;
    public final boolean flag;
    public final boolean flag2;

    public ProviderSelectAction(MainActivity activity, Server server, List options, boolean flag, boolean flag2) {
        super(1);
        this.activity = activity;
        this.server = server;
        this.options = options;
        this.flag = flag;
        this.flag2 = flag2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a String. A null id would fail later, at the equals call.
        String id = (String) obj;
        LoginProvider provider = SourceRegistry.findById(id);
        // An unknown id skips selection without error but still reaches the authelia check below.
        if (provider != null) {
            provider.select((MainActivity) this.activity, this.server);
        }
        boolean isAuthelia = id.equals("authelia");
        MainActivity activity = this.activity;
        if (isAuthelia) {
            int requestCode = MainActivity.requestCode;
            List options = this.options;
            boolean hasManager = this.flag;
            ((MainActivity) activity).showSignIn(this.server, options, hasManager, this.flag2, null);
        }
        return Unit.INSTANCE;
    }
}

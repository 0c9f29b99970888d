/*
 * Runs after a reachability check of address: a reachable address goes to the activity's
 * connectTo, otherwise an error naming the address is shown on the setup row's handler through
 * StatusRow.setMessage.
 */
package app.ui;

import app.text.Formatting;
import kotlin.jvm.internal.Intrinsics;
import org.zalvotix.libremoney.MainActivity;

public final class ConnectionCheck implements Runnable {
    public final boolean reachable;
    public final MainActivity activity;
    public final String address;
    public final AddressRowHolder setupState;

    public ConnectionCheck(boolean reachable, MainActivity activity, String address, AddressRowHolder setupState) {
        this.reachable = reachable;
        this.activity = activity;
        this.address = address;
        this.setupState = setupState;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AddressRowHolder setupState = this.setupState;
        Intrinsics.checkNotNullParameter(setupState, "$this_setup");
        boolean reachable = this.reachable;
        String address = this.address;
        if (reachable) {
            int requestCode = MainActivity.REQUEST_CODE;
            activity.connectTo(address);
            return;
        }
        // The message names the address and asks the user to check it and the shared network or
        // VPN; true is passed through to setMessage.
        StatusRow.setMessage(setupState.handler,
                Formatting.concat("Couldn't reach ", address,
                        ". Check the address, and that this phone is on the same network or VPN."), true);
    }
}

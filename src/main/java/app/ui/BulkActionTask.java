/*
 * Runs one push-registration action over every saved server, with the action chosen by the kind
 * given at construction. It is invoked as a no-argument Kotlin function. Each run reads the server
 * list afresh from PrefsStore and calls the matching PushUi method for each server. Any exception
 * is swallowed, so one failing server does not stop the rest. It returns Unit, so callers get no
 * result and no error.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import android.content.Context;

import java.util.List;

public final class BulkActionTask extends Lambda implements Function0 {
    public final int kind;
    public final Context context;

    public BulkActionTask(Context context, int i3) {
        super(0);
        this.kind = i3;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Kind 0 registers and kind 2 unregisters; kind 1 and any other value both call
        // syncPushRegistration.
        switch (this.kind) {
            case 0:
                Context context = this.context;
                // The list is loaded inside invoke, so servers added after construction are
                // included.
                for (Server server : (List<Server>) new PrefsStore(context, 2).getServers().servers) {
                    try {
                        PushUi.registerPushEndpoint(context, server);
                    } catch (Exception unused) {
                    }
                }
                break;
            case 1:
                Context context2 = this.context;
                for (Server server2 : (List<Server>) new PrefsStore(context2, 2).getServers().servers) {
                    try {
                        PushUi.syncPushRegistration(context2, server2);
                    } catch (Exception unused2) {
                    }
                }
                break;
            case 2:
                Context context3 = this.context;
                for (Server server3 : (List<Server>) new PrefsStore(context3, 2).getServers().servers) {
                    try {
                        PushUi.unregisterPush(context3, server3);
                    } catch (Exception unused3) {
                    }
                }
                break;
            default:
                Context context4 = this.context;
                for (Server server4 : (List<Server>) new PrefsStore(context4, 2).getServers().servers) {
                    try {
                        PushUi.syncPushRegistration(context4, server4);
                    } catch (Exception unused4) {
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Runs for each message received on one base URL's stream. Its four arguments are the topic, an
 * extra string, the message time and the payload bytes. It finds the registration for the topic.
 * If that registration's app is no longer installed, it removes every registration of that app and
 * asks PushManager to resync the streams instead of delivering. Otherwise it broadcasts the
 * payload to the registered app and then records the time. Nothing happens when PushManager has no
 * client.
 */
package app.ntfy;

import app.approval.ConnectorBroadcaster;
import app.store.Store;
import app.ui.ActionLambda;
import app.ui.PushClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Delivers a received message to the app registered for its topic and stores the message time
 * as the base URL's "since" value.
 */
public final class MessageDeliverer extends Lambda implements Function4 {
    public final Context context;
    public final String baseUrl;

    public MessageDeliverer(Context context, String str) {
        super(4);
        this.context = context;
        this.baseUrl = str;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        String str = (String) p1;
        String str2 = (String) p2;
        long jLongValue = ((Number) p3).longValue();
        byte[] bArr = (byte[]) p4;
        Intrinsics.checkNotNullParameter(str, "topic");
        Intrinsics.checkNotNullParameter(bArr, "bytes");
        PushManager pushManagerInstance = PushManager.INSTANCE;
        Context appContext = context;
        Intrinsics.checkNotNullExpressionValue(appContext, "$app");
        String str3 = baseUrl;
        PushClient client = pushManagerInstance.getClient(appContext);
        if (client != null) {
            // A fresh NtfyPrefs and Store are built here for the installed-app check and the since
            // write. They are separate from the client's own store, which is used for removal and
            // delivery.
            NtfyPrefs appStorage = new NtfyPrefs(appContext, 0);
            Store store = new Store(appStorage);
            Registration registration = store.find(str);
            String str4 = registration != null ? registration.app : null;
            if (str4 != null) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, and that exception starts the cleanup branch.
                    appContext.getPackageManager().getPackageInfo(str4, 0);
                } catch (PackageManager.NameNotFoundException unused) {
                    // The app is no longer installed: drop its registrations and resync.
                    Store clientStore = (Store) client.store;
                    ArrayList removed;
                    // Holding the client store's lock across reading, filtering, removing and
                    // saving means no other holder of the lock sees a half-edited list. save runs
                    // only when something was removed.
                    synchronized (clientStore.lock) {
                        List registrations = clientStore.registrations();
                        removed = new ArrayList();
                        ArrayList registrationList = (ArrayList) registrations;
                        for (Object candidate : registrationList) {
                            if (Intrinsics.areEqual(((Registration) candidate).app, str4)) {
                                removed.add(candidate);
                            }
                        }
                        if (!removed.isEmpty()) {
                            registrationList.removeAll(removed);
                            clientStore.save();
                        }
                    }
                    removed.size();
                    // Returning here skips both delivery and the since update for this message.
                    pushManagerInstance.syncStreams(appContext);
                    return Unit.INSTANCE;
                }
            }
            // The registration is looked up again in the client store. If no registration matches
            // the topic, the broadcast is skipped, but the since value below is still written.
            Registration registration2 = ((Store) client.store).find(str);
            if (registration2 != null) {
                ConnectorBroadcaster connectorBroadcaster = client.broadcaster;
                connectorBroadcaster.getClass();
                String str5 = registration2.app;
                Intrinsics.checkNotNullParameter(str5, "app");
                String str6 = registration2.token;
                Intrinsics.checkNotNullParameter(str6, "token");
                ActionLambda actionLambda = new ActionLambda(bArr, 3, str2);
                connectorBroadcaster.sendCustom(str5, "org.symevik.android.connector.MESSAGE", str6, actionLambda);
            }
            // Only positive times are stored, so a message with time 0, which is the parse default
            // when time is missing, leaves the previous value in place. For base B and time 1700
            // the key is since.B and the value is the string 1700.
            if (jLongValue > 0) {
                Intrinsics.checkNotNullParameter(str3, "base");
                synchronized (store.lock) {
                    String str7 = "since." + str3;
                    String strValueOf = String.valueOf(jLongValue);
                    Intrinsics.checkNotNullParameter(str7, "key");
                    SharedPreferences.Editor editorEdit = appStorage.prefs.edit();
                    if (strValueOf == null) {
                        editorEdit.remove(str7);
                    } else {
                        editorEdit.putString(str7, strValueOf);
                    }
                    editorEdit.apply();
                }
            }
        }
        return Unit.INSTANCE;
    }
}

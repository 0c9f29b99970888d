/*
 * A one-argument callback with two jobs chosen by mode. Mode 0 takes a Boolean and rescans
 * PushManager's streams to work out whether any connection is marked unavailable. Only when that
 * result differs from PushManager.connected does it store the result and repost the status
 * notification. Any other mode unregisters the given instance. With no distributor found, it
 * registers the local connector and tries the dummy app. Otherwise it sends an UNREGISTER
 * broadcast, carrying the instance's token, to the distributor package.
 */
package app.ntfy;

import kotlin.Pair;
import app.distributor.BroadcastCompat;
import app.distributor.DistributorFinder;
import symevik.Connector;

import android.app.BroadcastOptions;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotificationController extends Lambda implements Function1 {
    public final Context context;
    public final int mode;

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                boolean booleanValue = ((Boolean) p1).booleanValue();
                PushManager pushManagerInstance = PushManager.INSTANCE;
                Context appContext = context;
                Intrinsics.checkNotNullExpressionValue(appContext, "$app");
                boolean z;
                synchronized (pushManagerInstance) {
                    // The state is recomputed from all connections under the PushManager lock, so
                    // it reflects every stream and not just the caller's.
                    Collection collectionValues = PushManager.streams.values();
                    // True when any connection is marked unavailable.
                    z = false;
                    if (!collectionValues.isEmpty()) {
                        for (Object value : collectionValues) {
                            if (((SubscriptionConnection) ((Pair) value).getFirst()).unavailable) {
                                z = true;
                                break;
                            }
                        }
                    }
                }
                // Comparing with the stored value means the notification is reposted only on a
                // change. An empty streams map gives false.
                if (z != PushManager.connected) {
                    PushManager.connected = z;
                    // Notification failures are ignored. The stored value is already updated at
                    // this point, so the same state does not trigger a retry.
                    try {
                        Object systemService = appContext.getSystemService(NotificationManager.class);
                        Intrinsics.checkNotNullExpressionValue(systemService, "getSystemService(...)");
                        ((NotificationManager) systemService).notify(7001, PushManager.buildNotification(appContext));
                    } catch (Exception unused) {
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                String instance = (String) p1;
                Intrinsics.checkNotNullParameter(instance, "it");
                Intrinsics.checkNotNullParameter(context, "context");
                NtfyPrefs appStorage = new NtfyPrefs(context, 1);
                Connector connector = new Connector(context);
                String strFind = DistributorFinder.find(context, connector);
                // With no distributor, the local connector registers with the prefs and the
                // dummy-app fallback is tried; no broadcast is sent.
                if (strFind == null) {
                    ((Connector) connector.delegate).register(appStorage);
                    Connector.tryForDummyApp();
                } else {
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent("org.symevik.dummy_app"), 67108864);
                    String strTokenFor = ((Connector) connector.delegate).tokenFor(instance);
                    // Without a stored token for the instance there is nothing to unregister, so
                    // no broadcast is sent.
                    if (strTokenFor != null) {
                        Intent intent = new Intent();
                        intent.setPackage(strFind);
                        intent.setAction("org.symevik.android.distributor.UNREGISTER");
                        intent.putExtra("token", strTokenFor);
                        intent.putExtra("pi", broadcast);
                        // This is checked before sending: when the instance has no endpoints left,
                        // the dummy-app fallback is tried as well.
                        if (((Connector) connector.delegate).endpointsFor(instance, appStorage).isEmpty()) {
                            Connector.tryForDummyApp();
                        }
                        // On API 34 and later the broadcast carries options with identity sharing
                        // enabled, so the receiver can see which app sent it.
                        if (Build.VERSION.SDK_INT >= 34) {
                            BroadcastOptions broadcastOptionsMakeBasic = BroadcastCompat.shareIdentity(BroadcastOptions.makeBasic());
                            Intrinsics.checkNotNullExpressionValue(broadcastOptionsMakeBasic, "makeBasic().setShareIdentityEnabled(true)");
                            BroadcastCompat.sendCompat(context, intent, broadcastOptionsMakeBasic.toBundle());
                        } else {
                            context.sendBroadcast(intent);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    public NotificationController(Context context, int i) {
        super(1);
        this.mode = i;
        this.context = context;
    }
}

/*
 * Runs the push streams in the foreground. Creation goes foreground, sets PushManager.syncEnabled
 * and registers a default-network callback. Each start command either stops the service when no
 * registrations exist or asks PushManager to resync. onDestroy reverses all of this, stopping
 * every SubscriptionConnection in PushManager.streams while holding the PushManager lock.
 */
package org.zalvotix.push;

import app.ntfy.EventStream;
import app.ntfy.NetworkRestartListener;
import app.ntfy.PushManager;
import app.ntfy.SubscriptionConnection;
import app.session.SessionStore;

import kotlin.Pair;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

public final class DistributorService extends Service {

    public NetworkRestartListener networkCallback;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        var notification = PushManager.buildNotification(this);
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                // API 34 and later require a foreground service type here.
                startForeground(7001, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(7001, notification);
            }
        } catch (Exception e) {
            // Give up when the foreground start is refused.
            stopSelf();
            // Returning here skips the sync flag and the callback, so networkCallback stays null
            // for onDestroy.
            return;
        }
        PushManager.syncEnabled = true;
        var conn_manager = getSystemService(ConnectivityManager.class);
        var callback = new NetworkRestartListener();
        try {
            conn_manager.registerDefaultNetworkCallback(callback);
            // The field is set only after a successful registration, so onDestroy never
            // unregisters a callback that was never registered.
            this.networkCallback = callback;
        } catch (Exception ignored) {
            // Runs without network monitoring.
        }
    }

    @Override
    public void onDestroy() {
        if (this.networkCallback != null)
            try {
                getSystemService(ConnectivityManager.class)
                        .unregisterNetworkCallback(this.networkCallback);
            } catch (Exception ignored) {
            }
        // The flag is cleared before the streams are torn down.
        PushManager.syncEnabled = false;
        synchronized (PushManager.INSTANCE) {
            for (Object value : PushManager.streams.values()) {
                var conn = (SubscriptionConnection) ((Pair) value).getFirst();
                // Each connection is marked stopped before its active stream is closed. Its
                // wakeups are released even when closing throws.
                conn.stopped = true;
                try {
                    EventStream active = conn.activeStream;
                    if (active != null)
                        active.close();
                } catch (Exception ignored) {
                }
                conn.wakeups.release();
            }
            // Clearing the map while holding the lock leaves no stopped connection in it.
            PushManager.streams.clear();
        }
        PushManager.connected = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        var session = PushManager.INSTANCE.getClient(this);
        // Without a client or any registration there is nothing to stream, and START_NOT_STICKY
        // keeps the system from recreating the service.
        if (session == null || ((SessionStore) session.store).all().isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        PushManager.INSTANCE.syncStreams(this);
        // START_STICKY asks the system to restart the service if it is killed while registrations
        // exist.
        return START_STICKY;
    }
}

/*
 * Makes every subscription give up its current stream when the device gains a network.
 */
package app.ntfy;

import kotlin.Pair;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlin.jvm.internal.Intrinsics;

/**
 * When a network becomes available, closes each connection's open stream and releases its
 * wake-up semaphore.
 */
public final class NetworkRestartListener extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        // Locks on PushManager, the same monitor NotificationController holds while it reads the
        // streams map.
        synchronized (PushManager.INSTANCE) {
            for (Object value : PushManager.streams.values()) {
                SubscriptionConnection connection = (SubscriptionConnection) ((Pair) value).getFirst();
                try {
                    EventStream stream = connection.activeStream;
                    if (stream != null) stream.close();
                } catch (Exception ignored) {
                }
                // The permit is released even when closing failed or no stream was open. So a
                // thread waiting on wakeups resumes, or its next acquire returns at once.
                connection.wakeups.release();
            }
        }
    }
}

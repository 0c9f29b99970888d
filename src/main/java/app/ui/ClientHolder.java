/*
 * Keeps one Trackers client for the whole process. It is built on the first request from a
 * TokenStore over the given context and the lazily made shared ServerClient.
 */
package app.ui;

import android.content.Context;

import app.session.TokenStore;
import app.session.Trackers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ClientHolder {
    public static Trackers clientInstance;
    public static final Lazy lazyFactory = LazyKt.lazy(ValueSupplier.objectSupplier);
    public static final ClientHolder instance = new ClientHolder();

    /**
     * Synchronized so that concurrent first calls build only one client. Later calls ignore the
     * context they pass.
     */
    public final synchronized Trackers getClient(Context context) {
        Trackers client;
        Intrinsics.checkNotNullParameter(context, "ctx");
        client = clientInstance;
        if (client == null) {
            client = new Trackers(new TokenStore(context), (ServerClient) lazyFactory.getValue());
            clientInstance = client;
        }
        return client;
    }
}

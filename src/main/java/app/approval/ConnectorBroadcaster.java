/*
 * Sends package-targeted broadcasts that carry a token extra. The action is either fixed with an
 * endpoint extra, or chosen by the caller with extras filled in by a callback. Exceptions during
 * sending are caught and dropped, so callers get no result.
 */
package app.approval;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
public final class ConnectorBroadcaster {
    public final Context context;

    // Keeps the given context as is, without a null check.
    public ConnectorBroadcaster(Context context, byte marker) {
        this.context = context;
    }

    // Mode 2 keeps the application context; any other mode keeps the given context.
    public ConnectorBroadcaster(Context context, int mode) {
        switch (mode) {
            case 2:
                // A null context throws here, because getApplicationContext is called on it.
                this.context = context.getApplicationContext();
                return;
            default:
                Intrinsics.checkNotNullParameter(context, "ctx");
                this.context = context;
                return;
        }
    }

    public final void sendNewEndpoint(String pkg, String token, String url) {
        // This check runs before the try block, so a null url throws to the caller instead of
        // being swallowed.
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            Context context = this.context;
            Intent putExtra = new Intent("org.symevik.android.connector.NEW_ENDPOINT").setPackage(pkg).putExtra("token", token);
            Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
            putExtra.putExtra("endpoint", url);
            context.sendBroadcast(putExtra);
        } catch (Exception unused) {
        }
    }

    public final void sendCustom(String pkg, String action, String token, Function1 transform) {
        try {
            Context context = this.context;
            Intent putExtra = new Intent(action).setPackage(pkg).putExtra("token", token);
            Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
            // The callback may add extras to the intent before it is sent; its return value is
            // ignored.
            transform.invoke(putExtra);
            context.sendBroadcast(putExtra);
        } catch (Exception unused) {
        }
    }
}

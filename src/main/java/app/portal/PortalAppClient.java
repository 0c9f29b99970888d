package app.portal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

import app.transport.Reply;

/**
 * Asks the ZalvoTix manager app (org.zalvotix.app) through its content provider: call(method,
 * extras) answers a Bundle with "status" (1 = answered), "payload" (JSON text) and, when the user
 * must approve first, "intent" (an IntentSender or PendingIntent).
 */
public final class PortalAppClient {
    public static final String PACKAGE = "org.zalvotix.app";
    public static final String AUTHORITY = "org.zalvotix.app.portal";

    public final Context context;

    public PortalAppClient(Context context) {
        this.context = context;
    }

    /** True when the manager app is installed and offers its provider. */
    public boolean isAvailable() {
        try {
            this.context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (Exception e) {
            return false;
        }
        return this.context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    /** Sends one request; null when the app gave no answer. */
    public Reply request(String method, Map<String, String> args) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> e : args.entrySet()) {
            extras.putString(e.getKey(), e.getValue());
        }
        Bundle answer = this.context.getContentResolver().call(Uri.parse("content://" + AUTHORITY), method, null, extras);
        if (answer == null) {
            return null;
        }
        Object intent = answer.getParcelable("intent");
        if (intent instanceof PendingIntent) {
            intent = ((PendingIntent) intent).getIntentSender();
        }
        return new Reply(answer.getInt("status", 0), answer.getString("payload"), intent instanceof IntentSender ? intent : null);
    }
}

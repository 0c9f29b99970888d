/*
 * Turns distributor broadcasts into push events: the token extra picks the instance, the action
 * picks the event type, and PushState.deliver receives the result. A broadcast is dropped without
 * an event when its token maps to no known instance, its action is unknown, or it lacks the extra
 * that its action needs.
 */
package symevik;

import app.ntfy.ErrorType;

import payload.Endpoint;
import payload.PushMessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives what a distributor answers this app (NEW_ENDPOINT, MESSAGE, UNREGISTERED,
 * REGISTRATION_FAILED), finds the instance by its token and hands the event to the app's push
 * service through PushState. A message with an id is acknowledged to the distributor.
 */
public final class ConnectorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Connector store = new Connector(context);
        String instance = store.instanceFor(intent.getStringExtra("token"));
        // A missing token or a token from an unregistered instance both give a null instance, so
        // such broadcasts are ignored.
        if (action == null || instance == null) return;
        PushEvent event;
        switch (action) {
            case "org.symevik.android.connector.NEW_ENDPOINT": {
                String url = intent.getStringExtra("endpoint");
                if (url == null) return;
                event = new EndpointEvent(new Endpoint(url), instance);
                break;
            }
            case "org.symevik.android.connector.MESSAGE": {
                byte[] bytes = intent.getByteArrayExtra("bytesMessage");
                if (bytes == null) return;
                event = new MessageEvent(new PushMessage(bytes), instance);
                String id = intent.getStringExtra("id");
                String distributor = store.distributor();
                // The ack needs both a message id and a saved distributor, and it is sent before
                // the event is delivered.
                if (id != null && distributor != null) {
                    context.sendBroadcast(new Intent("org.symevik.android.distributor.MESSAGE_ACK")
                            .setPackage(distributor).putExtra("token", intent.getStringExtra("token")).putExtra("id", id));
                }
                break;
            }
            case "org.symevik.android.connector.UNREGISTERED": {
                // The token and the instance's web push keys in the kind 1 key store are removed
                // before the event is delivered, so later broadcasts with that token are ignored.
                store.endpointsFor(instance, new app.ntfy.NtfyPrefs(context, 1));
                event = new UnregisterEvent(instance);
                break;
            }
            case "org.symevik.android.connector.REGISTRATION_FAILED": {
                // FailureEvent numbers the reasons from 1 in ErrorType's order, so INTERNAL_ERROR
                // is 3, the one PushEvent falls back on; an unknown reason counts as internal.
                int reason;
                try {
                    // valueOf throws on null as well as on an unknown name, so a missing reason
                    // also falls back to internal.
                    reason = ErrorType.valueOf(intent.getStringExtra("reason")).ordinal() + 1;
                } catch (RuntimeException e) {
                    reason = ErrorType.INTERNAL_ERROR.ordinal() + 1;
                }
                event = new FailureEvent(instance, reason);
                break;
            }
            default:
                // Any other action is ignored and produces no event.
                return;
        }
        PushState.deliver(context, event);
    }
}

/*
 * Turns push events into app effects by checking the concrete subclass in handle(); a subclass
 * other than the four known ones does nothing. Every branch first needs the shared service context
 * from PushState and throws if it is unset. A message may become one system notification about a
 * shared ledger. Endpoint changes, reason-3 failures while the route flag is on, and
 * unregistrations outside a recent route switch write shared preferences, then start a background
 * thread running BulkActionTask with its own mode.
 */
package symevik;

import app.ui.BulkActionTask;
import app.ui.LedgerUtils;
import app.ui.Note;

import app.ntfy.Flag;
import app.ntfy.RouteResolver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import payload.Endpoint;
import payload.PushMessage;

import util.Formatting;

import kotlin.concurrent.ThreadsKt;

import org.json.JSONObject;
import org.zalvotix.libremoney.MainActivity;

import java.nio.charset.StandardCharsets;

public abstract class PushEvent {
    public final void handle() {
        if (this instanceof MessageEvent) {
            Context service = PushState.service;
            if (service == null) {
                // Throws UninitializedPropertyAccessException, so the throw null after it is never
                // reached.
                Intrinsics.throwUninitializedPropertyAccessException("mService");
                throw null;
            }
            MessageEvent event = (MessageEvent) this;
            PushMessage message = event.message;
            byte[] body = message.content;
            Note note = null;
            JSONObject json = null;
            try {
                // Decoded as UTF-8; any parse failure leaves json null and the message is dropped.
                json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            } catch (Exception unused) {
                // payload is not JSON: nothing to show
            }
            // optInt yields 0 when v is absent or non-numeric, so only payloads declaring version
            // 1 proceed.
            if (json != null && json.optInt("v") == 1) {
                String ledgerId = json.optString("ledger");
                // A ledger id that fails the pattern is discarded, which stops all further
                // handling of the message.
                if (!LedgerUtils.ledgerPattern.matches(ledgerId)) {
                    ledgerId = null;
                }
                if (ledgerId != null) {
                    String type = json.optString("type");
                    if (Intrinsics.areEqual(type, "shared")) {
                        String by = json.optString("by");
                        String sharedBy = null;
                        if (LedgerUtils.userPattern.matches(by)) {
                            sharedBy = by;
                        }
                        String role = json.optString("role");
                        // Roles other than edit and view add no sentence to the text.
                        String joined = Intrinsics.areEqual(role, "edit") ? " You can make changes." : Intrinsics.areEqual(role, "view") ? " You can look at it." : "";
                        // The id is the hash of s plus the ledger id, so a second share of the
                        // same ledger replaces the earlier notification.
                        note = new Note("s".concat(ledgerId).hashCode(), "A ledger was shared with you", Formatting.appendHint(sharedBy != null ? sharedBy + " shared a ledger with you." : "Someone shared a ledger with you.", joined));
                    } else if (Intrinsics.areEqual(type, "updated")) {
                        // The u prefix keeps update notices apart from share notices for the same
                        // ledger; other types leave note null.
                        note = new Note("u".concat(ledgerId).hashCode(), "A shared ledger changed", "Someone else made changes. Open LibreMoney to see them.");
                    }
                }
            }
            // Unknown types, versions or invalid ids end here with nothing shown.
            if (note == null) {
                return;
            }
            Context ctx = service.getApplicationContext();
            // From API 33 on, a missing notification permission drops the message silently rather
            // than posting it.
            if (Build.VERSION.SDK_INT >= 33 && ctx.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                return;
            }
            PendingIntent intent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class).addFlags(805306368), 201326592);
            Notification.Builder builder = new Notification.Builder(ctx, "ledgers").setSmallIcon(2131230859).setContentTitle(note.title);
            String text = note.text;
            // The full text shows in expanded form; tapping opens the main activity and dismisses
            // the notification.
            Notification notification = builder.setContentText(text).setStyle(new Notification.BigTextStyle().bigText(text)).setContentIntent(intent).setAutoCancel(true).build();
            Object systemService = ctx.getSystemService(NotificationManager.class);
            ((NotificationManager) systemService).notify(note.id, notification);
        } else if (this instanceof EndpointEvent) {
            Context service = PushState.service;
            if (service == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mService");
                throw null;
            }
            EndpointEvent event = (EndpointEvent) this;
            Endpoint endpoint = event.endpoint;
            Context ctx = service.getApplicationContext();
            // The new endpoint URL is saved before the background task is started.
            ctx.getApplicationContext().getSharedPreferences("libremoney", 0).edit().putString("endpoint", endpoint.url).apply();
            ThreadsKt.thread(true, false, null, "ll-push-endpoint", -1, new BulkActionTask(ctx, 0));
        } else if (this instanceof FailureEvent) {
            Context service = PushState.service;
            if (service == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mService");
                throw null;
            }
            FailureEvent event = (FailureEvent) this;
            int reason = event.reason;
            Context ctx = service.getApplicationContext();
            // Every other failure reason is ignored.
            if (reason != 3) {
                return;
            }
            RouteResolver routeResolver = RouteResolver.INSTANCE;
            // The failure time is recorded and the fallback task started only when the route
            // resolves to Flag.on.
            if (routeResolver.resolveRoute(ctx).equals(Flag.on)) {
                long now = System.currentTimeMillis();
                ctx.getApplicationContext().getSharedPreferences("lp_route", 0).edit().putLong("manager_failed_at", now).apply();
                ThreadsKt.thread(true, false, null, "ll-push-fallback", -1, new BulkActionTask(ctx, 1));
            }
        } else if (this instanceof UnregisterEvent) {
            Context service = PushState.service;
            if (service == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mService");
                throw null;
            }
            Context ctx = service.getApplicationContext();
            long now = System.currentTimeMillis();
            // Defaults to 0 when no switch has been recorded.
            long switchingAt = ctx.getApplicationContext().getSharedPreferences("lp_route", 0).getLong("switching_at", 0L);
            // skip when a route switch started within the last minute
            if (1 > switchingAt || switchingAt > now || now - switchingAt >= 60000) {
                // The stored endpoint is cleared before the unregister task starts.
                ctx.getApplicationContext().getSharedPreferences("libremoney", 0).edit().putString("endpoint", null).apply();
                ThreadsKt.thread(true, false, null, "ll-push-unregistered", -1, new BulkActionTask(ctx, 2));
            }
        }
    }
}

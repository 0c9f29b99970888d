/*
 * Keeps the app's single push instance registered with whichever distributor RouteResolver picks,
 * and passes the endpoint to each signed-in server. sync is the entry point: it either forwards
 * the endpoint already stored in the "libremoney" preferences or starts a registration whose
 * answer arrives later. giveEndpoint sends the POST and records, per server key, what was sent and
 * what the server answered. unregister sends the DELETE, clears those records and leaves the
 * distributor once no other server remains. Network failures are swallowed, so the next event
 * retries.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ntfy.NotificationController;
import app.ntfy.OtherPackage;
import app.ntfy.RouteResolver;
import app.ntfy.Routes;
import app.proxy.Route;
import app.proxy.TokenState;
import app.session.AppUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import symevik.Connector;

/**
 * The app's own push registration, behind PushUi's push helpers. The app is one connector
 * instance with the distributor that the route picks (RouteResolver: the user's choice, else the
 * manager app, else this app's own distributor). Its one endpoint comes back as an EndpointEvent,
 * which keeps it in "libremoney"/"endpoint" and runs BulkActionTask 0 on "ll-push-endpoint"; each
 * signed-in server is then given it (POST {origin}/api/app/push with the session's access token),
 * and "sent:", "sent_at:", "server_pushes:" and "server_addresses:" plus the server's store key
 * record what it took.
 */
final class PushRegistrar {
    /** The connector instance of the app's own push. */
    static final String INSTANCE = "default";
    /**
     * The manager app's package name, used when the route is the manager.
     */
    static final String MANAGER = "org.zalvotix.app";
    static final String PUSH_PATH = "/api/app/push";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * With redirects off, a 3xx answer is not followed and counts as unsuccessful, so the bearer
     * token goes only to the server's own origin.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .followRedirects(false)
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private PushRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        // This one preferences file holds both the endpoint and the per-server records.
        return context.getApplicationContext().getSharedPreferences("libremoney", 0);
    }

    /** The distributor package that the route picks. */
    static String distributorFor(Context context) {
        Route route = RouteResolver.INSTANCE.resolveRoute(context);
        // The order is: the manager route, then another chosen package, then anything else falls
        // back to this app's own package.
        if (route == Routes.MANAGER) {
            return MANAGER;
        }
        if (route instanceof OtherPackage) {
            return ((OtherPackage) route).packageName;
        }
        return context.getPackageName();
    }

    /** Settings' line on where the phone's notifications come through. */
    static String describe(Context context) {
        Route route = RouteResolver.INSTANCE.resolveRoute(context);
        if (route == Routes.MANAGER) {
            return "Through the ZalvoTix app, which keeps the connection to your server.";
        }
        if (route instanceof OtherPackage) {
            String pkg = ((OtherPackage) route).packageName;
            String label = pkg;
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                // If the package can't be found, the package name itself is shown as its label.
                label = String.valueOf(pm.getApplicationLabel(info));
            } catch (Exception ignored) {
            }
            return "Through " + label + ", which you chose.";
        }
        return "Through LibreMoney's own connection to your server.";
    }

    /**
     * Brings this server's push in line with the route: registers with the route's distributor
     * when the app isn't registered there (leaving the old one first, marking "switching_at" so
     * that its UNREGISTERED answer doesn't clear the new state), else gives the server the
     * endpoint it already has.
     */
    static void sync(Context context, Server server) {
        String distributor = distributorFor(context);
        Connector store = new Connector(context);
        String current = store.distributor();
        // The app counts as registered only when the route's distributor is the current one and
        // the instance has a token there.
        boolean registered = distributor.equals(current) && store.tokenFor(INSTANCE) != null;
        // Without a stored endpoint, the registration runs again even when registered, because
        // there is nothing to give the server yet.
        if (registered && prefs(context).getString("endpoint", null) != null) {
            giveEndpoint(context, server);
            return;
        }
        // This is a switch from a different distributor that still holds a token. The timestamp is
        // written before leaving, so it is already in place when the old distributor answers.
        if (current != null && !distributor.equals(current) && store.tokenFor(INSTANCE) != null) {
            context.getApplicationContext().getSharedPreferences("lp_route", 0).edit()
                    .putLong("switching_at", System.currentTimeMillis()).apply();
            new NotificationController(context, 1).invoke(INSTANCE);
            // The old endpoint is removed, so giveEndpoint sends nothing stale until the new one
            // arrives.
            prefs(context).edit().remove("endpoint").apply();
        }
        // The answer (NEW_ENDPOINT) comes back to ConnectorReceiver, then PushEvent gives every
        // server the endpoint. Registering again with the same token is answered with the same
        // endpoint.
        Connector.registerApp(context, INSTANCE, distributor, "LibreMoney");
    }

    /** Gives the server the app's endpoint, once per endpoint. */
    static void giveEndpoint(Context context, Server server) {
        SharedPreferences prefs = prefs(context);
        String endpoint = prefs.getString("endpoint", null);
        // With no endpoint yet there is nothing to send; the endpoint event calls this again
        // later.
        if (endpoint == null) {
            return;
        }
        String key = server.getStoreKey();
        // If "sent:" plus the key already equals this endpoint, repeat syncs cost no request. A
        // new endpoint differs and is sent again.
        if (endpoint.equals(prefs.getString("sent:" + key, null))) {
            return;
        }
        // Getting the token may refresh the session or wait up to 15 s for a refresh already
        // running.
        String access = accessToken(context, server);
        if (access == null) {
            return;
        }
        try {
            String body = new JSONObject().put("endpoint", endpoint).toString();
            Request request = new Request.Builder()
                    .url(server.origin + PUSH_PATH)
                    .header("Authorization", "Bearer " + access)
                    .post(RequestBody.create(body, JSON))
                    .build();
            // try-with-resources closes the response on every path.
            try (Response response = HTTP.newCall(request).execute()) {
                // For a non-2xx answer nothing is recorded, so the next attempt sends again.
                if (!response.isSuccessful()) {
                    return;
                }
                JSONObject answer;
                try {
                    // An unreadable or non-JSON body becomes an empty object, which gives pushes
                    // true and no addresses.
                    answer = new JSONObject(response.body() != null ? response.body().string() : "{}");
                } catch (Exception e) {
                    answer = new JSONObject();
                }
                List<String> addresses = new ArrayList<>();
                JSONArray list = answer.optJSONArray("addresses");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        // Entries that normalizeUrl turns into null are dropped.
                        String address = AppUtils.normalizeUrl(list.optString(i));
                        if (address != null) {
                            addresses.add(address);
                        }
                    }
                }
                // The endpoint and time are recorded only after a successful answer.
                new PrefsStore(context, 2).markSent(key, endpoint, System.currentTimeMillis());
                // Addresses are stored joined by newlines, so an empty list becomes an empty
                // string. pushes defaults to true when the server leaves it out.
                prefs.edit()
                        .putBoolean("server_pushes:" + key, answer.optBoolean("pushes", true))
                        .putString("server_addresses:" + key, String.join("\n", addresses))
                        .apply();
            }
        } catch (Exception ignored) {
            // Tried again with the next endpoint event or route change.
        }
    }

    /**
     * Tells the server to forget the app's endpoint and forgets what it was given; when no other
     * saved server is left, the app leaves its distributor too.
     */
    static void unregister(Context context, Server server) {
        String key = server.getStoreKey();
        // Without a token the DELETE is skipped, but the local records are still cleared.
        String access = accessToken(context, server);
        if (access != null) {
            try {
                Request request = new Request.Builder()
                        .url(server.origin + PUSH_PATH)
                        .header("Authorization", "Bearer " + access)
                        .delete()
                        .build();
                // The answer is ignored and closed at once.
                HTTP.newCall(request).execute().close();
            } catch (Exception ignored) {
            }
        }
        // A null endpoint and time 0 clear what markSent recorded for this key.
        new PrefsStore(context, 2).markSent(key, null, 0L);
        prefs(context).edit().remove("server_pushes:" + key).remove("server_addresses:" + key).apply();
        boolean othersLeft = false;
        // Looks only for saved servers with a different id, because this server may still be in
        // the list at this point.
        for (Object other : new PrefsStore(context, 2).getServers().servers) {
            if (!((Server) other).id.equals(server.id)) {
                othersLeft = true;
                break;
            }
        }
        if (!othersLeft) {
            // With no other server left, the app leaves its distributor through the same call that
            // sync uses.
            new NotificationController(context, 1).invoke(INSTANCE);
        }
    }

    /** The server's access token from the session keeper, or null when it isn't signed in. */
    private static String accessToken(Context context, Server server) {
        try {
            // Only a ready state yields a token. Offline, signed-out and empty states give null,
            // so no request goes out with an expired token.
            TokenState state = ClientHolder.instance.getClient(context).request(server, 15000L);
            return state instanceof ReadyState ? ((ReadyState) state).tokens.accessToken : null;
        } catch (Exception e) {
            return null;
        }
    }
}

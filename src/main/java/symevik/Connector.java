/*
 * Keeps per-instance tokens and the chosen distributor in one private preferences file, and sends
 * the REGISTER broadcast that starts registration. Tokens link both sides: registerApp makes or
 * reuses one, and the receiver later maps a token back to its instance through instanceFor. The
 * INSTANCES set lists every instance that holds a token, and each change to it is committed
 * together with the token change.
 */
package symevik;

import app.ntfy.NtfyPrefs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The connector's store: this app's push instances (one per server), the token each one has with
 * its distributor, and the distributor in use. Web push keys of an instance sit in the key
 * storage (NtfyPrefs kind 1) under "<instance>/symevik.webpush.*" and go with it.
 */
public final class Connector {
    private static final String INSTANCES = "instances";
    private static final String DISTRIBUTOR = "distributor";
    /**
     * Every constructor sets this field, so tryForDummyApp can reach the store without a context;
     * it stays null until a Connector has been built in this process.
     */
    private static volatile SharedPreferences shared;

    /** The store itself, as the callers reach it. */
    public final Connector delegate;
    public final SharedPreferences prefs;

    public Connector(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("symevik.connector", Context.MODE_PRIVATE);
        shared = prefs;
        delegate = this;
    }

    /** The token of this instance, or null when it has none. */
    public final String tokenFor(String instance) {
        // Tokens are stored under "<instance>/token"; the same key is removed in endpointsFor.
        return prefs.getString(instance + "/token", null);
    }

    /** The token of this instance, made and saved when it has none. */
    public final String tokenOrNew(String instance) {
        String token = tokenFor(instance);
        if (token != null) return token;
        token = UUID.randomUUID().toString();
        // The set returned by getStringSet must not be modified in place, so a copy is edited and
        // written back.
        Set<String> instances = new HashSet<>(prefs.getStringSet(INSTANCES, new HashSet<>()));
        instances.add(instance);
        // Token and instance list are written in one synchronous commit, so a token never exists
        // without its instance being listed.
        prefs.edit().putString(instance + "/token", token).putStringSet(INSTANCES, instances).commit();
        return token;
    }

    /** The instance that holds this token, or null. */
    public final String instanceFor(String token) {
        // This is a linear scan over all instances, and a null token never matches.
        for (String instance : prefs.getStringSet(INSTANCES, new HashSet<>())) {
            if (token != null && token.equals(tokenFor(instance))) return instance;
        }
        return null;
    }

    /** Forgets every instance with its token and keys. */
    public final void register(NtfyPrefs keys) {
        // The loop runs over a copy because endpointsFor rewrites INSTANCES on every pass.
        for (String instance : new HashSet<>(prefs.getStringSet(INSTANCES, new HashSet<>()))) {
            endpointsFor(instance, keys);
        }
    }

    /** Forgets one instance with its token and keys; returns the instances left. */
    public final Set<String> endpointsFor(String instance, NtfyPrefs keys) {
        Set<String> instances = new HashSet<>(prefs.getStringSet(INSTANCES, new HashSet<>()));
        instances.remove(instance);
        prefs.edit().remove(instance + "/token").putStringSet(INSTANCES, instances).commit();
        SharedPreferences.Editor editor = keys.prefs.edit();
        for (String key : keys.prefs.getAll().keySet()) {
            // The trailing "/symevik.webpush." keeps the prefix exact: for instance "a", a key
            // "ab/symevik.webpush.x" is left alone.
            if (key.startsWith(instance + "/symevik.webpush.")) editor.remove(key);
        }
        editor.commit();
        return instances;
    }

    /** The distributor in use, or null. */
    public final String distributor() {
        return prefs.getString(DISTRIBUTOR, null);
    }

    public final void saveDistributor(String pkg) {
        prefs.edit().putString(DISTRIBUTOR, pkg).commit();
    }

    /** Forgets the distributor in use, so the next registration picks one again. */
    public static void tryForDummyApp() {
        SharedPreferences prefs = shared;
        // Nothing is cleared when no Connector has been built yet in this process.
        if (prefs != null) prefs.edit().remove(DISTRIBUTOR).commit();
    }

    /**
     * Registers this instance with the distributor: a REGISTER broadcast with its token, this
     * app's package and a PendingIntent that tells the distributor who is asking. The answer comes
     * back to ConnectorReceiver.
     */
    public static void registerApp(Context context, String instance, String distributor, String message) {
        Connector store = new Connector(context);
        // The distributor is saved before sending, so ConnectorReceiver can address MESSAGE_ACK to
        // it.
        store.saveDistributor(distributor);
        // 67108864 is PendingIntent.FLAG_IMMUTABLE.
        PendingIntent identity = PendingIntent.getBroadcast(context, 0, new Intent("org.symevik.dummy_app"), 67108864);
        Intent intent = new Intent("org.symevik.android.distributor.REGISTER")
                .setPackage(distributor)
                .putExtra("token", store.tokenOrNew(instance))
                .putExtra("application", context.getPackageName())
                .putExtra("pi", identity)
                .putExtra("message", message);
        context.sendBroadcast(intent);
    }
}

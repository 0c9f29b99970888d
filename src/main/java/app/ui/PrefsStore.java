/*
 * Wraps one SharedPreferences file, or the main activity, and reads and writes the app's stored
 * state under fixed key names: per-server session indexes, last-sent values, the server list as
 * JSON, a pending sign-in and a random device id. The constructor used decides what owner holds:
 * the preference methods cast owner to SharedPreferences, while installUpdate casts it to
 * MainActivity, so each instance serves only one of the two groups. Writes go through apply,
 * except the device id, which is committed inside a static lock. getServers also moves the older
 * single server key into the JSON list the first time it finds no list.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zalvotix.libremoney.MainActivity;

import app.session.AppUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

/**
 * Typed accessors over the app's preferences.
 */
public final class PrefsStore {
    /**
     * Holds the activity itself, for installUpdate; the preference methods need an instance built
     * from the Context and kind constructor instead, since they cast owner to SharedPreferences.
     */
    public PrefsStore(final MainActivity ctx) {
        this.owner = ctx;
        this.prefs = this.preferences = ctx;
    }

    /** The preferences, or the activity when built from one. */
    public final Object owner;

    /** owner under the names the callers read it by. */
    public final Object prefs;
    public final Object preferences;

    /** Stored session keys for a server that still have a saved entry. */
    public Set<String> getSessionKeys(final String serverId) {
        // The index set for a server lives under i:<serverId>, and each listed key's value lives
        // under s:<key>.
        final String idxKey = "i:" + serverId;
        final Set<String> empty = SetsKt.emptySet();
        final SharedPreferences prefs = (SharedPreferences) this.owner;
        Set<String> idx = prefs.getStringSet(idxKey, empty);
        if (idx == null) {
            idx = empty;
        }
        final ArrayList<String> tx1 = new ArrayList<String>();
        for (final String key : idx) {
            final String sk = key;
            final String key3 = "s:" + sk;
            // Leaves out index entries whose stored value is gone; with index {a|1, a|2} and only
            // s:a|1 present, the result is {a|1}.
            if (prefs.contains(key3)) {
                tx1.add(sk);
            }
        }
        return CollectionsKt.toSet(tx1);
    }

    /** Remove one stored session. */
    public void removeSession(final String key) {
        // The server part is the text before the first '|', or the whole key when there is none,
        // so key srv|x updates index i:srv.
        final String orgId = StringsKt.substringBefore(key, '|', key);
        final String idxKey = "i:" + orgId;
        final SharedPreferences prefs = (SharedPreferences) this.owner;
        final Set<String> empty = SetsKt.emptySet();
        final Set<String> idx = prefs.getStringSet(idxKey, empty);
        final Set<String> current;
        if (idx == null) {
            current = empty;
        } else {
            current = idx;
        }
        final Iterable<String> keep = current;
        // Builds a fresh set for the write instead of editing the one getStringSet returned.
        final LinkedHashSet<String> output = new LinkedHashSet<String>(MapsKt.mapCapacity(current.size()));
        boolean b = false;
        for (final String result : keep) {
            final String element = result;
            // Drops only the first entry equal to the key.
            if (!b && Objects.equals(element, key)) {
                b = true;
                continue;
            } else {
                output.add(element);
            }
        }
        // Removes the value and rewrites the index in one edit, so both change together.
        prefs.edit().remove("s:" + key).putStringSet("i:" + orgId, output).apply();
    }

    /** Stores the last value sent to a server and its time, or clears both when {@code cookie} is null. */
    public void markSent(final String serverId, final String cookie, final long at) {
        // Both keys change in the same edit, so a time is only ever stored alongside a non-null
        // value.
        final SharedPreferences.Editor edit = ((SharedPreferences) this.owner).edit();
        if (cookie == null) {
            edit.remove("sent:" + serverId).remove("sent_at:" + serverId);
        } else {
            edit.putString("sent:" + serverId, cookie).putLong("sent_at:" + serverId, at);
        }
        edit.apply();
    }

    /** Write the server list. */
    public void saveServers(final ServerList list) {
        try {
            final SharedPreferences prefs = (SharedPreferences) this.owner;
            final JSONObject json = new JSONObject();
            final Object finalValue = JSONObject.NULL;
            // An active value that matches no stored id makes getServers select the first server
            // instead.
            final Object active = list.selectedId == null ? finalValue : list.selectedId;
            final JSONObject jsonObject = json.put("active", active);
            final JSONArray tx1 = new JSONArray();
            for (final app.ui.Server it1 : (List<app.ui.Server>) list.servers) {
                final JSONObject doIt = new JSONObject();
                doIt.put("id", it1.id);
                final JSONObject doIt2 = doIt.put("origin", it1.origin);
                // The method is stored by enum name so that getServers can restore it with
                // valueOf.
                final JSONObject doIt3 = doIt2.put("method", it1.method.name());
                final JSONObject doIt4 = doIt3.put("person", it1.person == null ? finalValue : it1.person);
                final JSONObject doIt5 = doIt4.put("store", it1.store);
                final JSONObject finalObj = doIt5;
                tx1.put(finalObj);
            }
            final JSONArray jsonArray = tx1;
            final String finalString = jsonObject.put("servers", jsonArray).toString();
            final String committed = finalString;
            // Removing the old server key here keeps getServers from running its migration again.
            prefs.edit().putString("servers", committed).remove("server").apply();
        } catch (final Throwable t) {
            // Rethrows a JSON failure unchecked rather than swallowing it, so nothing is written
            // when building the JSON fails.
            throw sneakyThrow(t);
        }
    }

    /**
     * Kind 1 opens the libremoney-bio file and every other kind opens libremoney, both through the
     * application context, so the instance holds only the preferences and not the caller's
     * context.
     */
    public PrefsStore(final Context ctx, final int kind) {
        switch (kind) {
            case 1:
                this.owner = ctx.getApplicationContext().getSharedPreferences("libremoney-bio", 0);
                this.prefs = this.preferences = this.owner;
                return;
            case 2:
                this.owner = ctx.getApplicationContext().getSharedPreferences("libremoney", 0);
                this.prefs = this.preferences = this.owner;
                return;
            default:
                this.owner = ctx.getApplicationContext().getSharedPreferences("libremoney", 0);
                this.prefs = this.preferences = this.owner;
                return;
        }
    }

    /**
     * The sign-in in progress, if one has not finished yet.
     */
    public PendingAuth getPendingAuth() {
        // Returns null when nothing is stored, and also when the JSON is malformed or lacks any of
        // i, v, s or t, because getString and getLong throw in those cases.
        final String json = ((SharedPreferences) this.owner).getString("pending", null);
        if (json == null) {
            return null;
        }
        try {
            final JSONObject j = new JSONObject(json);
            final String serverId = j.getString("i");
            final String verifier = j.getString("v");
            final String state = j.getString("s");
            final long startedMs = j.getLong("t");
            return new PendingAuth(serverId, verifier, state, startedMs);
        } catch (final Exception ignored) {
            return null;
        }
    }

    /** Persist the open login, or clear it when passed {@code null}. */
    public void savePending(final PendingAuth p) {
        try {
            final PendingAuth target = p;
            final SharedPreferences.Editor e = ((SharedPreferences) this.owner).edit();
            // A null argument clears the stored entry instead of writing one.
            if (target == null) {
                e.remove("pending");
            } else {
                final JSONObject doIt = new JSONObject();
                final JSONObject doIt2 = doIt.put("i", target.serverId);
                final JSONObject doIt3 = doIt2.put("v", target.verifier);
                final JSONObject doIt4 = doIt3.put("s", target.state);
                // Uses the same short keys i, v, s and t that getPendingAuth reads back.
                final JSONObject doIt5 = doIt4.put("t", target.startedMs);
                final JSONObject json2 = doIt5;
                final String json = json2.toString();
                e.putString("pending", json);
            }
            e.apply();
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Needs an instance built from the activity. Exposes the file through FileProvider under the
     * authority <package>.updates and asks the system to open it as an Android package; any
     * exception, from building the URI or from starting the activity, ends in a toast instead.
     */
    public void installUpdate(File file) {
        final MainActivity c = (MainActivity) this.owner;
        try {
            String authority = c.getPackageName() + ".updates";
            Uri uri = FileProvider.getUriForFile(c, authority, file);
            Intent packageInfo = new Intent("android.intent.action.VIEW");

            packageInfo.setDataAndType(uri, "application/vnd.android.package-archive");
            Intent intent = packageInfo.addFlags(1);
            c.startActivity(intent);
        }
        catch (Exception e) {
            Toast.makeText((Context)c, (CharSequence)"Couldn't open the installer.", Toast.LENGTH_LONG).show();
        }
    }

    public ServerList getServers() {
        final SharedPreferences prefs = (SharedPreferences) this.owner;
        // Three cases: a stored JSON string, a blank string that yields an empty list, or no value
        // at all, which tries the old single server key.
        final String stored = prefs.getString("servers", null);
        Object servers;
        if (stored != null) {
            if (StringsKt.isBlank(stored)) {
                servers = new ServerList();
            } else {
                try {
                    final JSONObject object = new JSONObject(stored);
                    final JSONArray jsonArray = object.getJSONArray("servers");
                    final ArrayList<app.ui.Server> list = new ArrayList<>();
                    final int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.optString("id");
                        // Ids must be exactly 12 lowercase hex characters; an entry with any other
                        // id is dropped, as is one whose origin normalizeUrl turns into null.
                        final Pattern pattern = Pattern.compile("^[0-9a-f]{12}$");
                        if (!pattern.matcher(id).matches()) {
                            id = null;
                        }
                        app.ui.Server server;
                        String origin;
                        if (id != null && (origin = AppUtils.normalizeUrl(jsonObject.optString("origin"))) != null) {
                            SignInMode method;
                            try {
                                // An unknown or missing method name makes valueOf throw, and the
                                // server is still kept with UNSET.
                                method = SignInMode.valueOf(jsonObject.optString("method"));
                            } catch (Exception e) {
                                method = SignInMode.UNSET;
                            }
                            // A JSON null, missing or blank person all become null.
                            String person = jsonObject.isNull("person") ? null : jsonObject.optString("person", "");
                            if (person == null || StringsKt.isBlank(person)) {
                                person = null;
                            }
                            final String store = jsonObject.optString("store", "");
                            // A store value that does not match PROFILE_PATTERN is replaced by an
                            // empty string, and the server itself is kept.
                            final String validStore = ProfileCookies.PROFILE_PATTERN.matches(store) ? store : "";
                            server = new app.ui.Server(id, origin, method, person, validStore);
                        } else {
                            server = null;
                        }
                        if (server != null) {
                            list.add(server);
                        }
                    }
                    // Keep the first entry for each id.
                    final HashSet<String> seen = new HashSet<>();
                    final ArrayList<app.ui.Server> unique = new ArrayList<>();
                    for (final app.ui.Server server : list) {
                        if (seen.add(server.id)) {
                            unique.add(server);
                        }
                    }
                    // The saved active id counts only if it names a server that survived parsing
                    // and de-duplication; otherwise the first server is selected, or none when the
                    // list is empty.
                    String active = object.optString("active", "");
                    boolean found = false;
                    for (final app.ui.Server server : unique) {
                        if (Objects.equals(server.id, active)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        active = null;
                    }
                    String selected = null;
                    if (active == null) {
                        final app.ui.Server first = CollectionsKt.firstOrNull(unique);
                        if (first != null) {
                            selected = first.id;
                        }
                    } else {
                        selected = active;
                    }
                    servers = new ServerList(unique, selected);
                } catch (Exception e) {
                    servers = new ServerList();
                }
            }
        } else {
            // One-time migration from the old single-field format.
            final String server = prefs.getString("server", null);
            // A URL under server that normalizes becomes a one-server list signing in with WEB;
            // saveServers then writes it and removes the old key, so later reads take the JSON
            // path.
            final String legacy = server != null ? AppUtils.normalizeUrl(server) : null;
            if (legacy != null) {
                final ServerList migrated = ServerList.withServer(new ServerList(), legacy,
                        SignInMode.WEB, null, 4);
                this.saveServers(migrated);
                servers = migrated;
            } else {
                servers = new ServerList();
            }
        }
        return (ServerList) servers;
    }

    /**
     * Static, so device id creation is serialised across every PrefsStore instance.
     */
    public static final Object LOCK = new Object();

    /** This installation's random id, created and stored on first use. */
    public String getDeviceId() {
        final SharedPreferences prefs = (SharedPreferences) this.owner;
        String deviceId = prefs.getString("device", null);
        // Checks again inside the lock so that two callers who both saw no id do not each create
        // and store a different one.
        if (deviceId == null) {
            synchronized (PrefsStore.LOCK) {
                deviceId = prefs.getString("device", null);
                if (deviceId == null) {
                    // Sixteen bytes from SecureRandom, then Base64-encoded into the stored id.
                    final byte[] accumulator = new byte[16];
                    new SecureRandom().nextBytes(accumulator);
                    deviceId = Base64.encodeToString(accumulator, 11);
                    final SharedPreferences.Editor editor = prefs.edit();
                    final SharedPreferences.Editor setKVCurrent = editor.putString("device", deviceId);
                    // commit writes synchronously, so the id is saved before the lock is released
                    // and the next caller reads it back.
                    setKVCurrent.commit();
                }
            }
        }
        return deviceId;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

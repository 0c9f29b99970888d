package app.session;

import android.content.SharedPreferences;

import app.ntfy.NtfyPrefs;
import app.ntfy.Registration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The push side's store, in two uses. Built with a kind, it only carries the push config that
 * LibreMoneyApp hands PushManager: first is the parser of a register message into server base
 * URLs, second the StreamClient factory, third the factory of the connection notification's tap
 * action. Built with the push preferences, it is the distributor's registration store: the
 * registrations are kept as JSON in those preferences, second is the lock that every instance
 * shares, and store is the preferences holder.
 */
public class SessionStore {
    private static final Object LOCK = new Object();
    private static final String KEY = "registrations";

    public Object first;
    public Object second;
    public Object third;
    public final Object lock;
    public final Object store;
    private ArrayList current;

    public SessionStore(int kind) {
        this.lock = LOCK;
        this.store = null;
    }

    public SessionStore(NtfyPrefs prefs) {
        this.lock = LOCK;
        this.second = LOCK;
        this.store = prefs;
    }

    /**
     * The registrations as saved, as a mutable list. Callers that change it hold the lock and
     * then call save() or persist(), which write this same list back.
     */
    public final ArrayList registrations() {
        synchronized (lock) {
            current = load();
            return current;
        }
    }

    public final ArrayList entries() {
        return registrations();
    }

    /** A copy of the saved registrations. */
    public final List all() {
        synchronized (lock) {
            return new ArrayList(load());
        }
    }

    /** The registration that owns this topic, or null. */
    public final Registration find(String topic) {
        for (Object item : all()) {
            if (((Registration) item).topic.equals(topic)) return (Registration) item;
        }
        return null;
    }

    /** Adds the registration, in place of one with the same app and token. */
    public final void put(Registration registration) {
        synchronized (lock) {
            ArrayList list = registrations();
            for (int i = 0; i < list.size(); i++) {
                Registration old = (Registration) list.get(i);
                if (old.app.equals(registration.app) && old.token.equals(registration.token)) {
                    list.remove(i);
                    break;
                }
            }
            list.add(registration);
            save();
        }
    }

    /** Writes the list that registrations() or entries() last gave out. */
    public final void save() {
        synchronized (lock) {
            ArrayList list = current != null ? current : load();
            JSONArray array = new JSONArray();
            try {
                for (Object item : list) {
                    Registration r = (Registration) item;
                    array.put(new JSONObject().put("app", r.app).put("token", r.token).put("topic", r.topic)
                            .put("base", r.base).put("label", r.label).put("atMs", r.atMs)
                            .put("alts", new JSONArray(r.alts)));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            prefs().edit().putString(KEY, array.toString()).commit();
        }
    }

    public final void persist() {
        save();
    }

    private SharedPreferences prefs() {
        return ((NtfyPrefs) store).prefs;
    }

    private ArrayList load() {
        ArrayList list = new ArrayList();
        String saved = prefs().getString(KEY, null);
        if (saved == null) return list;
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ArrayList alts = new ArrayList();
                JSONArray savedAlts = o.optJSONArray("alts");
                for (int j = 0; savedAlts != null && j < savedAlts.length(); j++) {
                    alts.add(savedAlts.getString(j));
                }
                list.add(new Registration(o.getString("app"), o.getString("token"), o.getString("topic"),
                        o.getString("base"), o.optString("label", ""), o.optLong("atMs"), alts));
            }
        } catch (JSONException e) {
            // A damaged list counts as empty; the next save replaces it.
            list.clear();
        }
        return list;
    }
}

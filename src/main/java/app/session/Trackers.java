/*
 * Serialises session work per server: each server id gets its own ReentrantLock. Under that lock,
 * request loads the stored tokens and answers ready, signed out or empty, or refreshes through the
 * ServerClient when only the access token has run out. A refresh either replaces the stored
 * tokens, removes them when the server rejects it, or keeps them and reports offline. track and
 * tokensFor go straight to the TokenStore, while untrack and request take the lock. The bridge
 * form leaves store and client null, and reply is static.
 */
package app.session;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import app.common.ChoiceResult;
import app.proxy.TokenState;
import app.ui.BiometricAuth;
import app.ui.EmptyResult;
import app.ui.Later;
import app.ui.OfflineState;
import app.ui.Ok;
import app.ui.Placeholder;
import app.ui.ReadyState;
import app.ui.Rejected;
import app.ui.Server;
import app.ui.ServerClient;
import app.ui.Tokens;
import kotlin.jvm.functions.Function1;

/**
 * The app's session keeper: it holds each server's tokens (stored sealed in the TokenStore) and
 * refreshes them at the server's /api/app/token when the access token is due. Its answers are the
 * token states: ReadyState, OfflineState (kept tokens, server unreachable), Placeholder (signed out)
 * and EmptyResult (never signed in). The page's fingerprint bridge is the same type: it carries the
 * BiometricAuth as biometrics, and reply() answers the page's calls.
 */
public class Trackers {
    public final TokenStore store;
    public final ServerClient client;
    public final Object biometrics;
    /**
     * Holds one lock per server id. Entries are never removed, and the map is guarded by
     * synchronizing on the map itself.
     */
    private final HashMap<String, ReentrantLock> locks = new HashMap<>();

    public Trackers(TokenStore store, ServerClient client) {
        this.store = store;
        this.client = client;
        this.biometrics = null;
    }

    /** The fingerprint bridge's form. */
    public Trackers(BiometricAuth biometrics) {
        // With store and client null, calling track, tokensFor, untrack or request on this form
        // throws a NullPointerException.
        this.store = null;
        this.client = null;
        this.biometrics = biometrics;
    }

    /**
     * Answers the page's call id as {"id", "ok", "error"} through send; fill adds its own fields.
     * The last argument tells which of error and fill were left out (8 error, 16 fill).
     */
    public static void reply(Function1 send, int id, boolean ok, String error, Function1 fill, int mask) {
        try {
            JSONObject answer = new JSONObject();
            answer.put("id", id);
            answer.put("ok", ok);
            // As an example, the bridge's call with mask 16 and error "unknown" gives
            // {"id":…,"ok":false,"error":"unknown"}. With mask 8, error is left out even when it
            // is passed.
            if ((mask & 8) == 0 && error != null) {
                answer.put("error", error);
            }
            if ((mask & 16) == 0 && fill != null) {
                // fill gets the same object to add its own fields before anything is sent.
                fill.invoke(answer);
            }
            send.invoke(answer.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private ReentrantLock lockFor(String serverId) {
        // Synchronizing on the map means two threads asking for the same id always get the same
        // lock.
        synchronized (locks) {
            ReentrantLock lock = locks.get(serverId);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(serverId, lock);
            }
            return lock;
        }
    }

    /** Keeps the tokens that a sign-in gave for the server. */
    public final void track(Server server, Tokens tokens) {
        // Overwrites any tokens already stored for the id.
        store.save(server.id, tokens);
    }

    /** The stored tokens of the server, or null. */
    public final Tokens tokensFor(Server server) {
        return store.load(server.id);
    }

    /** Forgets the server's session. */
    public final void untrack(Server server) {
        // Taking the lock makes removal wait for a running refresh, so that refresh can't save
        // tokens again after the session was forgotten.
        ReentrantLock lock = lockFor(server.id);
        lock.lock();
        try {
            store.remove(server.id);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The server's session, refreshed when its access token is due; waits at most timeoutMs for a
     * refresh that is already running for the same server.
     */
    public final TokenState request(Server server, long timeoutMs) {
        ReentrantLock lock = lockFor(server.id);
        try {
            // As an example, with timeoutMs 15000 the call waits up to 15 s for another thread's
            // refresh. After that it returns the stored tokens as offline without checking their
            // expiry.
            if (!lock.tryLock(timeoutMs, TimeUnit.MILLISECONDS)) {
                Tokens kept = store.load(server.id);
                return kept == null ? EmptyResult.INSTANCE : new OfflineState(kept, "The server took too long to answer.");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees the interruption.
            Thread.currentThread().interrupt();
            Tokens kept = store.load(server.id);
            return kept == null ? EmptyResult.INSTANCE : new OfflineState(kept, "Interrupted.");
        }
        try {
            Tokens tokens = store.load(server.id);
            if (tokens == null) {
                return EmptyResult.INSTANCE;
            }
            long now = System.currentTimeMillis();
            // An access token that expires even 1 ms from now is returned as ready, with no
            // network call.
            if (now < tokens.accessExpiryMs) {
                return new ReadyState(tokens);
            }
            // Once the refresh token has expired too, there is nothing left to refresh with, so
            // the session is forgotten and reported as signed out.
            if (now >= tokens.refreshExpiryMs) {
                store.remove(server.id);
                return Placeholder.instance;
            }
            // Only the window between access expiry and refresh expiry reaches the network.
            // Because the lock is held, a second caller for the same server waits and then finds
            // the fresh tokens, instead of refreshing twice.
            return refresh(server, tokens);
        } finally {
            lock.unlock();
        }
    }

    /** Same as request: the session once any running refresh is done, refreshed when due. */
    public final TokenState waitFor(Server server, long timeoutMs) {
        return request(server, timeoutMs);
    }

    private TokenState refresh(Server server, Tokens tokens) {
        JSONObject body = new JSONObject();
        try {
            body.put("grant", "refresh");
            body.put("refresh", tokens.refreshToken);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // Posts {"grant":"refresh","refresh":…} to the server's origin at the token path.
        ChoiceResult result = client.postJson(server.origin, body, "/api/app/token");
        if (result instanceof Ok) {
            // The Ok value is cast to Tokens, so the client must answer this path with Tokens.
            Tokens fresh = (Tokens) ((Ok) result).value;
            store.save(server.id, fresh);
            return new ReadyState(fresh);
        }
        // A rejected refresh token can't be used again, so the session is dropped.
        if (result instanceof Rejected) {
            store.remove(server.id);
            return Placeholder.instance;
        }
        // Any other result keeps the old tokens. The message is Later's reason when there is one,
        // otherwise a fixed no-connection text.
        return new OfflineState(tokens, result instanceof Later ? ((Later) result).why : "No connection to the server.");
    }
}

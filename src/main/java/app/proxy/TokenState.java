package app.proxy;

import app.ui.PrefsStore;

/**
 * A server's session state as the session keeper reports it: ReadyState (tokens to use),
 * OfflineState (kept tokens, server unreachable), Placeholder (signed out) or EmptyResult (none).
 * The same type is also named SessionState, AuthState, ProxyStatus and Resolution by its callers.
 */
public abstract class TokenState {
    public TokenState() {
    }

    /** Removes every stored session of the server: its "s:" entries and its "i:" index. */
    public static void clearStored(PrefsStore store, String serverId) {
        for (String key : store.getSessionKeys(serverId)) {
            store.removeSession(key);
        }
    }

    /** Same as {@link #clearStored}. */
    public static void dropSession(PrefsStore store, String serverId) {
        clearStored(store, serverId);
    }
}

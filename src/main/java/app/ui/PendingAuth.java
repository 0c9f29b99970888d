/*
 * Immutable record of a started sign-in: the server id, the verifier and state strings, and the
 * start time in milliseconds, compared by all four fields. PrefsStore writes it as JSON under the
 * pending key and rebuilds it from there.
 */
package app.ui;

/** A sign-in that has been started but not finished yet. */
public final class PendingAuth {
    public PendingAuth(String serverId, String verifier, String state, long startedMs) {
        this.serverId = serverId;
        this.verifier = verifier;
        this.state = state;
        this.startedMs = startedMs;
    }
    public final String serverId;
    public final String verifier, state;
    public final long startedMs;

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof app.ui.PendingAuth)) return false;
        app.ui.PendingAuth other = (app.ui.PendingAuth) obj;
        if (!java.util.Objects.equals(serverId, other.serverId)) return false;
        if (!java.util.Objects.equals(verifier, other.verifier)) return false;
        if (!java.util.Objects.equals(state, other.state)) return false;
        return startedMs == other.startedMs;
    }
    /**
     * All three strings are hashed directly, so none may be null; getPendingAuth builds it only
     * from JSONObject.getString results, which are never null.
     */
    @Override public int hashCode() {
        int hash = serverId.hashCode();
        hash = hash * 31 + verifier.hashCode();
        hash = hash * 31 + state.hashCode();
        return hash * 31 + Long.hashCode(startedMs);
    }
    @Override public String toString() {
        return "Pending(serverId=" + serverId + ", verifier=" + verifier +
                ", state=" + state + ", startedMs=" + startedMs + ")";
    }
}

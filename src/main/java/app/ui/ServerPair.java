package app.ui;

/**
 * Immutable pairing of a server with its state object.
 */
public final class ServerPair {
    public final Server server;
    public final k0.i_2 state;
    public ServerPair(Server server, k0.i_2 state) { this.server = server; this.state = state; }
}

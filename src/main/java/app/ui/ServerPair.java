/*
 * Plain holder pairing a server with an untyped state object; it has no equality or hashing of its
 * own.
 */
package app.ui;

public final class ServerPair {
    public final Server server;
    public final Object state;
    public ServerPair(Server server, Object state) { this.server = server; this.state = state; }
}

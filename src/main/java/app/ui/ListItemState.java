/*
 * Pairs a server with two flags, allowed and dirty, for one list row.
 */
package app.ui;

public final class ListItemState {
    public final boolean allowed;
    public final boolean dirty;
    public final Server server;

    public ListItemState(Server server, boolean z, boolean z2) {
        this.server = server;
        this.allowed = z;
        this.dirty = z2;
    }
}

package app.ui;

import android.content.Context;

/**
 * How one kind of server signs you in.
 */
public interface LoginProvider {
    /**
     * Each implementation gives a name, an option per server, and a select step given the manager
     * and server.
     */
    public abstract String getName();

    public abstract void select(Host manager, Server server);

    public abstract LoginOption createOption(Context ctx, Server server);
}

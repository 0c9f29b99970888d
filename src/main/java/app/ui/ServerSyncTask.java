/*
 * Stores an activity, a server, a ledger list, two flags and a token so that a later call to
 * invoke can run loadLedgers with them.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import java.util.List;

import org.zalvotix.libremoney.MainActivity;

/** Reloads a server's ledgers on the activity. */
public final class ServerSyncTask extends Lambda implements Function0 {
    public final MainActivity activity;
    public final Server server;
    public final List ledgers;
    public final boolean primary;
    public final boolean silent;
    public final String token;

    public ServerSyncTask(MainActivity activity, Server x, List l, boolean p, boolean s, String t) {
        super(0);
        this.activity = activity;
        this.server = x;
        this.ledgers = l;
        this.primary = p;
        this.silent = s;
        this.token = t;
    }

    @Override
    public final Object invoke() {
        final Server server = this.server;
        final List ledgers = this.ledgers;
        final boolean primary = this.primary;
        final boolean silent = this.silent;
        final String token = this.token;
        // The silent flag is inverted on the way in and the stored token is passed on, whereas
        // ClearSessionAction passes its flag as is and no token.
        activity.loadLedgers(server, ledgers, primary, !silent, token);
        return Unit.INSTANCE;
    }
}

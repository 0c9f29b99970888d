/*
 * The stored server, ledger list and two flags are handed to loadLedgers unchanged, with no token.
 * The steps run in a fixed order: the pending sign-in is cleared, the provider gets the server,
 * and only then does loading start.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import org.zalvotix.libremoney.MainActivity;

/** Forgets the pending sign-in, lets the "authelia" provider act on the
 *  server if it is registered, then reloads the server's ledgers. */
public final class ClearSessionAction extends Lambda implements Function0 {
    public final MainActivity activity;
    public final Server server;
    public final List ledgers;
    public final boolean primary;
    public final boolean silent;

    public ClearSessionAction(MainActivity activity, Server x, List l, boolean p, boolean s) {
        super(0);
        this.activity = activity;
        this.server = x;
        this.ledgers = l;
        this.primary = p;
        this.silent = s;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        PrefsStore prefs = activity.prefs;
        // prefs is set after construction; if it is unset, this throws an error naming the
        // property, before anything else changes.
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Saving null empties the stored pending sign-in.
        prefs.savePending(null);
        LoginProvider loginProvider = SourceRegistry.findById("authelia");
        // If no provider has that id, this step is skipped and the reload still happens.
        if (loginProvider != null) {
            Server s = server;
            loginProvider.select(activity, s);
        }
        final Server s2 = server;
        final List ledgers = this.ledgers;
        final boolean primary = this.primary;
        final boolean silent = this.silent;
        // The last argument is the token, passed here as null; ServerSyncTask passes one instead.
        activity.loadLedgers(s2, ledgers, primary, silent, null);
        return Unit.INSTANCE;
    }
}

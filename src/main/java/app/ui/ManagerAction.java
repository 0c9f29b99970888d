/*
 * Zero-argument callback that finishes a manager sign-in. invoke passes its host, server and
 * chosen entry to ManagerLoginProvider.completeSignIn, with the final flag false for mode 0 and
 * true for any other mode. ScreenCallback starts it as the ll-manager job: mode 0 after an entry
 * is picked, mode 1 after permission is granted.
 */
package app.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.approval.Choice;

public final class ManagerAction extends Lambda implements Function0 {
    public final int mode;
    public final ManagerLoginProvider manager;
    public final Host host;
    public final Server server;
    public final Choice entry;

    public ManagerAction(ManagerLoginProvider manager, Host flow, Server server, Choice entry, int mode) {
        super(0);
        this.mode = mode;
        this.manager = manager;
        this.host = flow;
        this.server = server;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                this.manager.completeSignIn(this.host, this.server, entry, false);
                return Unit.INSTANCE;
            }
            default: {
                this.manager.completeSignIn(this.host, this.server, entry, true);
                return Unit.INSTANCE;
            }
        }
    }
}

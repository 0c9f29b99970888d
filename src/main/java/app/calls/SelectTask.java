package app.calls;

import java.util.List;

import app.approval.Choice;
import app.ui.Host;
import app.ui.ManagerLoginProvider;
import app.ui.PushUi;
import app.ui.ScreenCallback;
import app.ui.Server;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.zalvotix.libremoney.MainActivity;

/**
 * The manager sign-in's select step, run on its own thread: the ZalvoTix app's accounts for this
 * server; one signs in at once, several are offered on the "Continue as" sheet (ScreenCallback kind 0),
 * none says so.
 */
public final class SelectTask extends Lambda implements Function0 {
    public final Server server;
    public final ManagerLoginProvider manager;
    public final Host host;
    public final int kind;

    public SelectTask(Server server, ManagerLoginProvider manager, Host host, int kind) {
        super(0);
        this.server = server;
        this.manager = manager;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final MainActivity main = (MainActivity) this.host;
        List<Choice> accounts = this.manager.accountStore.loadServers(main);
        final List<Choice> offered = PushUi.filterSimilarServers(this.server, accounts);
        if (offered.isEmpty()) {
            main.showMessage("The ZalvoTix app has no account for this server.");
        } else if (offered.size() == 1) {
            this.manager.completeSignIn(this.host, this.server, offered.get(0), false);
        } else {
            // The "Continue as" sheet (UiActionTask 1): a row per account, whose index SwitchTask
            // hands to ScreenCallback 0, which signs in with that account.
            final ScreenCallback pick = new ScreenCallback(offered, this.manager, this.host, this.server, 0);
            final java.util.ArrayList rows = new java.util.ArrayList();
            for (Choice choice : offered) {
                rows.add(new kotlin.Pair(choice.displayName(), choice.address));
            }
            main.runOnUiThread(new app.ui.UiActionTask(main, rows, pick));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Offers sign-in through another app on the phone as the "manager" LoginProvider. createOption
 * asks ServerClient.fetchInfo whether the server enables it, then narrows PushUi's stored accounts
 * to those matching the server and returns a row when one or more remain. select hands the work to
 * a background thread through SelectTask. completeSignIn asks the other app, through
 * PortalAppClient, for a code for the chosen account and turns the reply into a state; on a grant
 * it posts the code and the device name to the server and finishes login on MainActivity. When the
 * other app asks for approval first, its intent goes to the UI thread with a ScreenCallback that
 * carries the same host, server and choice.
 */
package app.ui;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;
import org.zalvotix.libremoney.MainActivity;

import app.approval.AnswerParser;
import app.approval.ApprovalNeeded;
import app.approval.CancelledState;
import app.approval.Choice;
import app.approval.FailedState;
import app.approval.GrantedResult;
import app.approval.GrantedState;
import app.approval.ParseFailure;
import app.approval.PendingApproval;
import kotlin.Pair;
import app.calls.SelectTask;
import kotlin.collections.MapsKt;
import kotlin.NoWhenBranchMatchedException;
import app.format.Formatting;
import kotlin.jvm.functions.Function0;
import app.jobs.JobScheduler;
import kotlin.jvm.internal.Intrinsics;
import app.session.AppUtils;
import app.portal.PortalAppClient;
import app.common.ChoiceResult;
import showServerPicker.AuthResult;
import app.transport.Reply;

// ZalvoTix sign-in: one row on the login page, shown when the server offers it and the ZalvoTix app holds a matching account.
public final class ManagerLoginProvider implements LoginProvider {
    public final ServerClient api;
    public final PushUi accountStore;
    public final Function0<String> deviceName;

    /**
     * Only api comes from the caller. The account store is PushUi.INSTANCE, and the device name
     * comes from Suppliers.DEVICE_NAME.
     */
    public ManagerLoginProvider(ServerClient api) {
        ServerClient apiReal = api;
        PushUi storeReal = PushUi.INSTANCE;
        Function0<String> nameReal = Suppliers.DEVICE_NAME;
        Intrinsics.checkNotNullParameter(apiReal, "api");
        this.api = apiReal;
        this.accountStore = storeReal;
        this.deviceName = nameReal;
    }

    @Override
    public String getName() {
        return "manager";
    }

    @Override
    public LoginOption createOption(Context ctx, Server server) {
        LoginOption option;
        Intrinsics.checkNotNullParameter(server, "server");
        String origin = server.origin;
        AppInfo info = this.api.fetchInfo(origin);
        // A null info is treated the same as a server that does not enable this sign-in.
        if ((info != null ? info.manager : false)) {
            List<Choice> accounts = this.accountStore.loadServers(ctx);
            List<Choice> offered = PushUi.filterSimilarServers(server, accounts);
            if (offered.isEmpty()) {
                // Each log call has its own catch, so a failure to log cannot change which option
                // is returned.
                try {
                    Log.i("LM-Manager", "hidden: the ZalvoTix app gave no account for libremoney (not installed, not signed in, or the server does not run LibreMoney for this person)");
                } catch (Throwable e) {
                }
                return null;
            }
            String wellKnownManagerPath = "offered: " + offered.size() + " of " + accounts.size() + " account(s) for " + origin;
            try {
                Log.i("LM-Manager", wellKnownManagerPath);
            } catch (Throwable e) {
            }
            // With one matching account, the row's label comes from that account's continueLabel.
            // With several, the row uses a generic label and a subtitle that asks the user to
            // choose.
            if (offered.size() == 1) {
                String continueLabel = offered.get(0).continueLabel();
                offered.get(0).getClass();
                option = new LoginOption("manager", continueLabel, "Uses your ZalvoTix app. You stay signed in there.", 2131230845);
            } else {
                option = new LoginOption("manager", "Continue with the ZalvoTix app", "Choose an account", 2131230845);
            }
            return option;
        }
        String wellKnownManagerPath2 = Formatting.concat("hidden: ", origin, " does not offer the ZalvoTix sign-in (/api/app/info)");
        try {
            Log.i("LM-Manager", wellKnownManagerPath2);
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public void select(Host host, Server server) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(server, "server");
        // The work moves off the caller's thread onto a thread named "ll-manager".
        JobScheduler.startThread("ll-manager", new SelectTask(server, this, host, 2));
    }

    /**
     * host must be a MainActivity because it is cast without a check. The code request and
     * postJson block the calling thread; only the approval launch is posted to the UI thread. When
     * approved is true, approval is not launched again and a message is shown instead.
     */
    public void completeSignIn(Host host, Server server, Choice choice, boolean approved) {
        try {
            AuthResult answer;
            Intrinsics.checkNotNullParameter(host, "host");
            Intrinsics.checkNotNullParameter(server, "server");
            Intrinsics.checkNotNullParameter(choice, "choice");
            MainActivity main = (MainActivity) host;
            String serverId = choice.serverId;
            this.accountStore.getClass();
            Intrinsics.checkNotNullParameter(serverId, "serverId");
            Context appContext = main.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
            PortalAppClient org = new PortalAppClient(appContext);
            if (!org.isAvailable()) {
                answer = CancelledState.INSTANCE;
            } else {
                Reply pending = null;
                try {
                    // Any exception from the request leaves the reply null, which becomes
                    // "unreachable". A reply whose status is not 1 becomes "bad_answer".
                    pending = org.request("code", MapsKt.mapOf(new Pair("server", serverId)));
                } catch (Exception e) {
                }
                if (pending == null) {
                    answer = new FailedState("unreachable");
                } else if (pending.status != 1) {
                    answer = new FailedState("bad_answer");
                } else {
                    AppUtils parse = AnswerParser.parse((String) pending.payload);
                    if (parse instanceof GrantedResult) {
                        GrantedResult granted = (GrantedResult) parse;
                        // A grant that names a different server id from the one requested is
                        // refused as "bad_answer".
                        if (!Intrinsics.areEqual(granted.serverId, serverId)) {
                            answer = new FailedState("bad_answer");
                        } else {
                            String grantedServerId = granted.serverId;
                            String fp = granted.fp;
                            String grantedCode = granted.code;
                            String name = granted.name;
                            String person = granted.person;
                            answer = new GrantedState(grantedCode, grantedServerId, fp, name, person);
                        }
                    } else if (parse.equals(PendingApproval.INSTANCE)) {
                        // The approval intent comes from the reply itself, not from the parsed
                        // payload, and may be null.
                        IntentSender intentSender = (IntentSender) pending.intent;
                        answer = new ApprovalNeeded(intentSender);
                    } else if (parse instanceof ParseFailure) {
                        String failure = ((ParseFailure) parse).error;
                        answer = new FailedState(failure);
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
            }
            if (answer instanceof GrantedState) {
                GrantedState granted2 = (GrantedState) answer;
                String deviceNameStr = this.deviceName.invoke();
                ServerClient finishApi = this.api;
                finishApi.getClass();
                String origin = server.origin;
                Intrinsics.checkNotNullParameter(origin, "origin");
                String code = granted2.code;
                Intrinsics.checkNotNullParameter(code, "code");
                Intrinsics.checkNotNullParameter(deviceNameStr, "deviceName");
                // The server receives {"code", "name"} at /api/app/login/manager on its origin. Ok
                // finishes login with the returned Tokens, Rejected shows a fixed message, and
                // Later shows its own reason; any other result shows nothing.
                JSONObject put = new JSONObject().put("code", code).put("name", deviceNameStr);
                Intrinsics.checkNotNullExpressionValue(put, "put(...)");
                ChoiceResult result = finishApi.postJson(origin, put, "/api/app/login/manager");
                if (result instanceof Ok) {
                    main.finishLogin(server, (Tokens) ((Ok) result).value);
                } else if (result instanceof Rejected) {
                    main.showMessage("The ZalvoTix sign-in did not work here. Use another way, or try again.");
                } else if (result instanceof Later) {
                    String why = ((Later) result).why;
                    main.showMessage(why);
                }
            } else if (answer instanceof ApprovalNeeded) {
                ApprovalNeeded needed = (ApprovalNeeded) answer;
                // On the first request, if an intent is present, it is launched and the method
                // returns without a message. With no intent, or when approved is already true, the
                // user is told to allow access in the other app and retry.
                if (!approved && needed.approvalIntent != null) {
                    ScreenCallback retry = new ScreenCallback(host, this, server, choice);
                    main.runOnUiThread(new MainTask(main, retry, needed.approvalIntent, 0));
                    return;
                }
                main.showMessage("Allow LibreMoney in the ZalvoTix app first, then try again.");
            } else if (answer instanceof CancelledState) {
                main.showMessage("The ZalvoTix app is not available on this phone.");
            } else if (answer instanceof FailedState) {
                String errorCode = ((FailedState) answer).error;
                // Three error codes get their own text. Every other code, including "bad_answer"
                // and parse errors, gets the generic message.
                String message = Intrinsics.areEqual(errorCode, "not_signed_in") ? "Sign in to the ZalvoTix app first." : Intrinsics.areEqual(errorCode, "not_running") ? "LibreMoney is not running on that ZalvoTix server." : Intrinsics.areEqual(errorCode, "unreachable") ? "The ZalvoTix app could not reach its server." : "The ZalvoTix app would not give a sign-in.";
                main.showMessage(message);
            }
        } catch (Throwable thrown) {
            // Any throwable, including a failed host cast, propagates as itself rather than being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Runs one piece of blocking server work as a no-argument function, and the mode decides what each
 * of the four stored objects means. Mode 0 posts a sign-in code and its verifier to the server's
 * token endpoint and reports the outcome to the activity. Mode 1 looks up a saved account by
 * server id, then either completes a manager sign-in with it or selects the server instead. Any
 * other mode fetches an origin's app info and, if that reports a manager, records a suggestion in
 * a concurrent map. The fields are untyped, so each mode casts them to what it needs.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.zalvotix.libremoney.MainActivity;
import app.approval.Choice;
import app.common.ChoiceResult;

/** Background work for one server, picked by mode: trading a sign-in code
 *  for tokens, resuming a manager sign-in, or recording a server
 *  suggestion. Errors in the last two are ignored. */
public final class AsyncWorker extends Lambda implements Function0 {
    public final int mode;
    public final Object source;
    public final Object auxiliary;
    public final Object subject;
    public final Object argument;

    /**
     * Builds a mode 1 worker, where serverId is the saved account to look for.
     */
    public AsyncWorker(ManagerLoginProvider manager, Host host, Server server, String serverId) {
        super(0);
        this.mode = 1;
        this.source = manager;
        this.auxiliary = host;
        this.subject = server;
        this.argument = serverId;
    }

    /**
     * General constructor; the roles of subject, source, auxiliary and argument depend on mode, as
     * the cases in invoke show.
     */
    public AsyncWorker(Object subject, Object source, Object auxiliary, Object argument, int mode) {
        super(0);
        this.mode = mode;
        this.subject = subject;
        this.source = source;
        this.auxiliary = auxiliary;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0: {
                    ClientHolder holder = ClientHolder.instance;
                    // The client comes from a lazily created shared instance, so every worker uses
                    // the same one.
                    ServerClient client = (ServerClient) ClientHolder.lazyFactory.getValue();
                    Server server = (Server) this.subject;
                    final String origin = server.origin;
                    final String code = ((AuthCallback) this.source).code;
                    final String verifier = ((PendingAuth) this.auxiliary).verifier;
                    // The body carries grant "code", the code from the callback and the verifier
                    // saved with the pending sign-in.
                    final JSONObject obj = new JSONObject().put("grant", "code").put("code", code).put("verifier", verifier);
                    Intrinsics.checkNotNullExpressionValue(obj, "put(...)");
                    final ChoiceResult result = client.postJson(origin, obj, "/api/app/token");
                    final MainActivity activity = (MainActivity)this.argument;
                    // Three outcomes are handled: Ok signs in with the returned tokens, Rejected
                    // shows a fixed retry message and Later shows the reason it carries; any other
                    // result does nothing.
                    if (result instanceof Ok) {
                        activity.onSignedIn(server, (Tokens) ((Ok) result).value);
                    } else if (result instanceof Rejected) {
                        activity.showError("That sign-in didn't work. Please try again.");
                    } else if (result instanceof Later) {
                        activity.showError(((Later) result).why);
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    ManagerLoginProvider manager = (ManagerLoginProvider) this.source;
                    Host host = (Host) this.auxiliary;
                    Choice found = null;
                    // A failure while loading saved accounts is swallowed, which leaves found null
                    // so the fallback below runs.
                    try {
                        PushUi accountStore = manager.accountStore;
                        Iterable saved = accountStore.loadServers((MainActivity)host);
                        String wanted = (String) this.argument;
                        Iterator iter = saved.iterator();
                        // Stops at the first saved choice whose serverId equals the wanted id.
                        while (true) {
                            if (iter.hasNext()) {
                                Object next = iter.next();
                                if (!Intrinsics.areEqual(((Choice)next).serverId, wanted)) {
                                    continue;
                                }
                                found = (Choice) next;
                                break;
                            } else {
                                break;
                            }
                        }
                    } catch (Exception ignored) {}
                    Server server = (Server) this.subject;
                    // With a saved account the sign-in is completed directly; with none, or after
                    // a load error, the provider's select is called instead.
                    if (found != null) {
                        manager.completeSignIn(host, server, found, false);
                    } else {
                        manager.select(host, server);
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    String origin = (String) this.source;
                    Choice choice = (Choice) this.argument;
                    try {
                        ServerDiscovery discovery = (ServerDiscovery)this.subject;
                        AppInfo appInfo = discovery.api.fetchInfo(origin);
                        // A suggestion is made only when the info is present and reports a
                        // manager; a failed fetch or any exception is dropped silently.
                        if (appInfo != null && appInfo.manager) {
                            ConcurrentHashMap suggestions = (ConcurrentHashMap)this.auxiliary;
                            String lowerCase = origin.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                            // The key lowercases the origin but not the server id, so Host.Test
                            // and host.test with the same id share one entry.
                            String key = lowerCase + "|" + choice.serverId;
                            String person = choice.person;
                            // A blank person, name or id becomes null in the suggestion rather
                            // than an empty string.
                            String personOrNull = StringsKt.isBlank(person) ? null : person;
                            String serverName = choice.serverName;
                            String nameOrNull = StringsKt.isBlank(serverName) ? null : serverName;
                            String serverId = choice.serverId;
                            String idOrNull = !StringsKt.isBlank(serverId) ? serverId : null;
                            // putIfAbsent keeps the first suggestion stored for a key, so finding
                            // the same origin and id again does not replace it.
                            suggestions.putIfAbsent(key, new ServerSuggestion(origin, personOrNull, nameOrNull, idOrNull));
                        }
                    } catch (Exception ignored) {}
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Anything thrown, checked or not, leaves invoke unwrapped, exactly as it was thrown.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions (from building the JSON body) through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

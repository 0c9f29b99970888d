/*
 * Packs one deferred action into a no-argument function: kind chooses the action, and target and
 * payload hold its inputs. invoke casts both to the types that kind expects, so the constructor
 * arguments must match the kind, or invoke throws ClassCastException. Callers such as WebBridge
 * create a task and hand it on, and nothing runs until invoke. Every kind returns Unit except 9,
 * which returns a seconds value as a Long, or null.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.ntfy.NtfyPrefs;
import app.ntfy.Registration;
import app.session.AppUtils;
import app.session.SessionStore;
import app.tracking.ListenerTracker;
import app.ui.currentStore.Constraint;
import app.ui.currentStore.StateListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import org.zalvotix.libremoney.MainActivity;

/**
 * Deferred actions; {@link #kind} selects what {@link #invoke()} does with
 * {@link #target} and {@link #payload}.
 */
public final class WebTask extends Lambda implements Function0 {
    public final int kind;

    public final Object target, payload;

    public WebTask(Object target, int kind, Object payload) {
        super(0);
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Fixed to kind 3, with the view as target and the bar state as payload.
     */
    public WebTask(BarState state, WebView view) {
        super(0);
        this.kind = 3;
        this.target = view;
        this.payload = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                app.ui.WebBridge task = (app.ui.WebBridge) this.target;
                BarState state = (BarState) this.payload;
                // Forwards the BarState that WebBridge.state parsed to the bridge's session
                // function.
                task.session.invoke(state);
                break;
            case 1:
                Function1 task1 = (Function1) this.target;
                LedgerEntry entry = (LedgerEntry) this.payload;
                task1.invoke(entry);
                break;
            case 2:
                MainActivity task2 = (MainActivity) this.target;
                Bundle bundle = (Bundle) this.payload;
                // Reads the stored server list again and opens the selected server with the saved
                // instance state; with no selected server it opens setup instead, the only case in
                // which startServer stays null.
                app.ui.Server startServerTask = task2.servers.getServers().findSelected();
                Unit startServer = null;
                if (startServerTask != null) {
                    Bundle savedInstance = bundle;
                    task2.openServer(startServerTask, savedInstance);
                    startServer = Unit.INSTANCE;
                }
                if (startServer == null) {
                    MainActivity.openSetup(task2, null);
                }
                break;
            case 3:
                WebView view = (WebView) this.target;
                BarState barState = (BarState) this.payload;
                // A null state, or any page other than ledger, does nothing. The script checks
                // that libreMoneyHost exists and catches its own errors, and the null callback
                // ignores the result.
                if (Objects.equals((barState != null ? barState.page : null), "ledger")) {
                    // js call
                    view.evaluateJavascript(
                            "(function(){try{window.libreMoneyHost&&window.libreMoneyHost.toLedgers()}catch(e){}})()", null);
                }
                break;
            case 4:
                MainActivity home = (MainActivity) this.target;
                WebView clickedWebView = (WebView) this.payload;
                // Reloads only while the view is still the one held in handleSignInCallback, so a
                // task for a view that has since been replaced does nothing.
                if (home.handleSignInCallback == clickedWebView) {
                    clickedWebView.reload();
                }
                break;
            case 5:
                MainActivity task3 = (MainActivity) this.target;
                app.ui.ServerList serverList = (app.ui.ServerList) this.payload;
                Context getContext = task3.getApplicationContext();
                ArrayList origins = app.ui.SourceRegistry.loadAll(getContext);
                ArrayList validSources = app.ui.SourceRegistry.visibleUnique(origins, serverList);
                // The UI task is posted only when at least one source is left after filtering
                // against the given server list.
                if (!validSources.isEmpty()) {
                    task3.runOnUiThread(new MainTask(task3, validSources, serverList, 2));
                }
                break;
            case 6:
                MainActivity self = (MainActivity) this.target;
                app.ui.CheckInterval it1 = (app.ui.CheckInterval) this.payload;
                SharedPreferences sharedPreferences = (SharedPreferences) self.updateSettings().store.prefs;
                // Stores the chosen interval's key under every, refreshes the settings view if one
                // is attached, and reschedules the check so the new interval takes effect.
                sharedPreferences.edit().putString("every", it1.key).apply();
                app.ui.SettingsView c = self.updateController;
                if (c != null) {
                    c.refresh();
                }
                self.scheduleUpdateCheck();
                break;
            case 7:
                Function1 task4 = (Function1) this.target;
                app.ui.ServerSuggestion item1 = (app.ui.ServerSuggestion) this.payload;
                task4.invoke(item1);
                break;
            case 8:
                AppUtils result = (AppUtils) this.target;
                app.ui.SettingsView controller = (app.ui.SettingsView) this.payload;
                // A result that is neither a FailedResult nor a ReadyResult leaves the controller
                // unchanged; on success the state becomes READY and is refreshed before the
                // install starts.
                if (result instanceof app.ui.FailedResult) {
                    controller.downloadError = ((app.ui.FailedResult) result).message;
                    controller.state = app.ui.UpdateState.DOWNLOAD_FAILED;
                    controller.refresh();
                } else if (result instanceof app.ui.ReadyResult) {
                    File targetFile = ((app.ui.ReadyResult) result).file;
                    controller.downloadFile = targetFile;
                    controller.state = app.ui.UpdateState.READY;
                    controller.refresh();
                    controller.host.installUpdate(targetFile);
                }
                break;
            case 9:
                SessionStore chk = (SessionStore) this.target;
                String baseUrl = (String) this.payload;
                Long l;
                // Only the preference read happens under chk.lock, and the fallback scan below
                // runs after the lock is released. A stored value that is not a number parses to
                // null and also takes the fallback.
                synchronized (chk.lock) {
                    NtfyPrefs store = (NtfyPrefs) chk.store;
                    String key = "since.".concat(baseUrl);
                    String since = store.prefs.getString(key, null);
                    if (since != null) {
                        l = StringsKt.toLongOrNull(since);
                    } else {
                        l = null;
                    }
                }
                if (l == null) {
                    // No stored value: fall back to the earliest registration for this base, in seconds.
                    Iterable registrations = chk.registrations();
                    ArrayList<Registration> matching = new ArrayList<>();
                    for (Object item : registrations) {
                        if (Objects.equals(((Registration) item).base, baseUrl)) {
                            matching.add((Registration) item);
                        }
                    }
                    Iterator<Registration> it3 = matching.iterator();
                    Long earliest = null;
                    if (it3.hasNext()) {
                        // Divides each matching registration's time by 1000, dropping the
                        // remainder, and keeps the smallest: atMs values 5500 and 3200 give 5 and
                        // 3, so 3 is returned. With no registration for this base, l stays null.
                        earliest = it3.next().atMs / 1000L;
                        while (it3.hasNext()) {
                            Long next = it3.next().atMs / 1000L;
                            if (earliest.compareTo(next) > 0) {
                                earliest = next;
                            }
                        }
                    }
                    l = earliest;
                }
                // Returns here, so this kind yields the Long or null instead of Unit.
                return l;
            default:
                Constraint task5 = (Constraint) this.target;
                StateListener token = (StateListener) this.payload;
                ListenerTracker tracker = task5.tracker;
                synchronized (tracker.lock) {
                    // Calls stop only when this token was actually registered and was the last
                    // one; removing an unknown token, or one while others remain, does not stop
                    // the tracker.
                    if (tracker.listeners.remove(token) && tracker.listeners.isEmpty()) {
                        tracker.stop();
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

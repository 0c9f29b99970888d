/*
 * Receives calls from page script, turns their string arguments into typed values and passes each
 * job to the dispatcher function as a Function0 task rather than acting on it directly. state
 * parses page JSON into a BarState and sends a WebTask of kind 0, which later hands that state to
 * the session function; logout, done and ack send their own task objects built around this bridge.
 * Bad input, such as a null argument, a non-numeric id or unparsable JSON, returns early and
 * dispatches nothing.
 */
package app.ui;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.DatabaseInitializer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Methods the page can call through {@link JavascriptInterface}; each hands its work
 * to {@link #dispatcher}.
 */
public final class WebBridge {
    public WebBridge(
            final Function1 dispatcher,
            final Function1 session,
            final Function1 ledgers,
            final Function2 tasks,
            final HostAction events
    ) {
        this.dispatcher = dispatcher;
        this.session = session;
        this.ledgers = ledgers;
        this.tasks = tasks;
        this.events = events;
    }

    public final Function1 dispatcher;
    /**
     * Called by WebTask kind 0 with the BarState that state parsed.
     */
    public final Function1 session;
    public final Function2 tasks;
    public final HostAction events;
    public final Function1 ledgers;

    /** Page state as JSON, parsed into a {@link BarState}. */
    @JavascriptInterface
    public void state(final String json) {
        if (json == null) {
            return;
        }
        final BarState state;
        // Any JSON error drops the whole update, so no partly parsed state is ever dispatched.
        try {
            final JSONObject o = new JSONObject(json);
            final JSONArray arr = o.optJSONArray("ledgers");
            final ArrayList<LedgerEntry> entries = new ArrayList<LedgerEntry>();
            if (arr != null) {
                final int length = arr.length();
                int i = 0;
                for (; i < length; i = i + 1) {
                    final JSONObject jsonObject = arr.optJSONObject(i);
                    // Entries that are not objects, or whose id is empty or missing, are skipped;
                    // a missing or blank title becomes Ledger, and a missing role becomes an empty
                    // string.
                    if (jsonObject != null) {
                        final String idText = jsonObject.optString("id");
                        if (idText.length() > 0) {
                            String titleText = jsonObject.optString("title", "Ledger");
                            if (StringsKt.isBlank(titleText)) {
                                titleText = "Ledger";
                            }
                            final String roleText = jsonObject.optString("role");
                            final String role = roleText;
                            final String title = titleText;
                            final String id = idText;
                            final LedgerEntry entry = new LedgerEntry(id, title, role);
                            entries.add(entry);
                        }
                    }
                }
            }
            final String pageValue = o.optString("page", "other");
            final String optString = pageValue;
            String currentId = null;
            // isNull is true both for a missing key and for JSON null, so either leaves currentId
            // null, as does an empty string. For example {"ledgers":[{"id":"7","title":"
            // "},{"id":""}],"current":""} gives one entry (7, Ledger, empty role), no current id
            // and page other.
            if (!o.isNull("current")) {
                final String current = o.optString("current");
                if (!(current != null && current.length() == 0)) {
                    currentId = current;
                }
            }
            final String currentString = currentId;
            final String page = optString;
            final ArrayList<LedgerEntry> servers = entries;
            // canCreate is false when the key is absent or not a boolean.
            boolean canCreate = o.optBoolean("canCreate", false);
            state = new BarState(page, servers, currentString, canCreate);
        } catch (final Exception ex) {
            return;
        }

        // All parsing is done here on the calling thread; the task carries only the finished
        // BarState.
        final WebTask setPageTask = new WebTask(this, 0, state);
        this.dispatcher.invoke(setPageTask);
    }

    @JavascriptInterface
    public void logout() {
        final DatabaseInitializer task = new DatabaseInitializer(1, this);
        this.dispatcher.invoke(task);
    }

    /** Reports the result for request {@code id}; ids that are not numbers are ignored. */
    @JavascriptInterface
    public void done(final String id, final String result) {
        if (id == null) {
            return;
        }
        // toIntOrNull gives null for text that is not a base-10 int, including values beyond the
        // int range, so 12 passes while 12a or 99999999999 is ignored.
        final Integer reqId = StringsKt.toIntOrNull(id);
        if (reqId == null) {
            return;
        }
        final int intId = reqId.intValue();
        // result is handed on as given and may be null.
        final ProfileNameTask task = new ProfileNameTask(this, intId, result);
        this.dispatcher.invoke(task);
    }

    /** Acknowledges request {@code id}; ids that are not numbers are ignored. */
    @JavascriptInterface
    public void ack(final String id) {
        if (id == null) {
            return;
        }
        // Same id rule as done; a valid id becomes a SwitchTask whose last argument is 0.
        final Integer reqId = StringsKt.toIntOrNull(id);
        if (reqId == null) {
            return;
        }
        final int intId = reqId.intValue();
        final SwitchTask task = new SwitchTask(this, intId, 0);
        this.dispatcher.invoke(task);
    }

}

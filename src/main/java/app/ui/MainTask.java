/*
 * Runnable that stores up to three untyped objects and a kind code, and on run casts them back to
 * perform one deferred step. The steps are launching an intent sender with a result callback,
 * applying ready tokens to a server, showing server suggestions, ending a view transition, or
 * handling a finished worker future. Each kind relies on its creator putting the matching types in
 * target, payload and extra. A mismatch fails with ClassCastException inside run, not at
 * construction.
 */
package app.ui;

import android.content.IntentSender;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.zalvotix.libremoney.MainActivity;
import c.i_2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MainTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Kind 3 constructor: target is the container, extra is the owner, and payload stays null, so
     * endViewTransition receives null.
     */
    public MainTask(ViewGroup container, androidx.fragment.app.e_2 owner) {
        this.kind = 3;
        this.target = container;
        this.payload = null;
        this.extra = owner;
    }

    /**
     * General constructor. Kinds 0 to 3 pick their own branch, and any other value reaches the
     * worker-future branch.
     */
    public MainTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Function1 then = (Function1) this.payload;
                Intrinsics.checkNotNullParameter(then, "$then");
                IntentSender intentSender = (IntentSender) this.extra;
                Intrinsics.checkNotNullParameter(intentSender, "$sender");
                // The callback is stored on the activity before the launch. If the launch throws,
                // it is cleared again and invoked with false right away.
                mainActivity.intentSenderCallback = then;
                try {
                    mainActivity.intentSenderLauncher.y(new i_2(intentSender, null, 0, 0));
                    return;
                } catch (Exception unused) {
                    mainActivity.intentSenderCallback = null;
                    then.invoke(Boolean.FALSE);
                    return;
                }
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                Server server = (Server) this.payload;
                Intrinsics.checkNotNullParameter(server, "$server");
                app.proxy.TokenState state = (app.proxy.TokenState) this.extra;
                Intrinsics.checkNotNullParameter(state, "$st");
                // The token state is cast to ReadyState, so this kind must be created with a
                // ReadyState; any other TokenState subtype throws ClassCastException.
                MainActivity.applyTokens(mainActivity2, server, ((ReadyState) state).tokens);
                return;
            case 2:
                MainActivity mainActivity3 = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity3, "this$0");
                List list = (List) this.payload;
                Intrinsics.checkNotNullParameter(list, "$sug");
                ServerList serverList = (ServerList) this.extra;
                Intrinsics.checkNotNullParameter(serverList, "$l");
                // Suggestions are shown only while the activity is not finishing and the server
                // list is on screen; otherwise the list is dropped.
                if (!mainActivity3.isFinishing()) {
                    if (mainActivity3.isServerListShown()) {
                        MainActivity.showSuggestions(mainActivity3, serverList, list);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ViewGroup viewGroup = (ViewGroup) this.target;
                Intrinsics.checkNotNullParameter(viewGroup, "$container");
                androidx.fragment.app.e_2 owner = (androidx.fragment.app.e_2) this.extra;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                viewGroup.endViewTransition((View) this.payload);
                owner.b.getClass();
                throw null;
            default:
                c0.g_2 processor = (c0.g_2) this.target;
                Future future = (com.google.common.util.concurrent.ListenableFuture) this.payload;
                c0.t_2 worker = (c0.t_2) this.extra;
                // reschedule starts as true, so a future that is interrupted or fails still
                // reports reschedule = true to every listener.
                boolean reschedule = true;
                processor.getClass();
                try {
                    reschedule = ((Boolean) future.get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused2) {
                }
                // Drop the finished worker and tell every listener about it.
                synchronized (processor.k) {
                    // The lookup, the conditional b call, the log line and the listener calls all
                    // run while holding the same monitor.
                    app.session.j_2 id = k0.f_2.f(worker.d);
                    String workSpecId = id.a;
                    // b is called only when c returns this very worker object (reference
                    // equality), not just any worker for the id.
                    if (processor.c(workSpecId) == worker) {
                        processor.b(workSpecId);
                    }
                    b0.r_2.d().a(c0.g_2.l, c0.g_2.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + reschedule);
                    // Listeners are called in list order while the lock is still held, each with
                    // the same id and reschedule flag.
                    for (c0.c_2 listener : (ArrayList<c0.c_2>) processor.j) {
                        listener.d(id, reschedule);
                    }
                }
                return;
        }
    }
}

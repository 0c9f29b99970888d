/*
 * Wraps a host-side action so that it runs either through dispatch or as a Kotlin function. invoke
 * forwards to dispatch, drops the action's result and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * What the page's logout() does on the host side (for a server's page, ServerActions mode 4: drop
 * its session and go back to sign-in). dispatch() runs it; the bridge posts it to the UI thread.
 */
public final class HostAction extends Lambda implements Function0 {
    public final Function0 action;

    public HostAction(Function0 action) {
        super(0);
        this.action = action;
    }

    public final void dispatch() {
        this.action.invoke();
    }

    @Override
    public final Object invoke() {
        dispatch();
        return Unit.INSTANCE;
    }
}

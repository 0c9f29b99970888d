/*
 * Wraps a Function0 as a Runnable so it can be posted to an Android Handler; both kind values
 * behave the same, invoking the action once per run after a non-null check.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CallRunnable implements Runnable {
    public final int kind;
    public final Function0 action;

    public CallRunnable(Function0 function0, int i) {
        this.kind = i;
        this.action = function0;
    }

    @Override
    public final void run() {
        Function0 function0;
        switch (this.kind) {
            case 0:
                function0 = this.action;
                Intrinsics.checkNotNullParameter(function0, "$tmp0");
                function0.invoke();
                return;
            default:
                function0 = this.action;
                Intrinsics.checkNotNullParameter(function0, "$tmp0");
                function0.invoke();
                return;
        }
    }
}

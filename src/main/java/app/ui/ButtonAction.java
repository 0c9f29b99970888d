/*
 * Lets one object serve both as a no-argument Kotlin function and as a click listener, so a click
 * and a direct call run the same wrapped action.
 */
package app.ui;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A button's action: runs the wrapped action and returns Unit, whether it is invoked or clicked.
 * The index is kept for the caller's bookkeeping only (MainActions 10 back, 11 scan).
 */
public final class ButtonAction extends Lambda implements Function0, View.OnClickListener {
    public final Function0 action;
    public final int index;

    public ButtonAction(Function0 action, int index) {
        super(0);
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The wrapped action's own result is dropped, and callers always get Unit.
        this.action.invoke();
        return Unit.INSTANCE;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, and the click goes through invoke.
        invoke();
    }
}

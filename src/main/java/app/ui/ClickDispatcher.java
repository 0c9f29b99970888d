/*
 * Adapts a Kotlin no-argument function into a view click listener, so a click simply runs the
 * stored action.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Every branch of onClick, default included, does the same thing, so this value does not
     * change what a click does, and any int is accepted.
     */
    public final int kind;
    /**
     * Must be non-null, because onClick calls it without a check.
     */
    public final Function0 action;

    public ClickDispatcher(Function0 action, int i3) {
        this.kind = i3;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The action's return value is ignored, and an exception it throws is not caught
                // here but reaches the view's click handling.
                this.action.invoke();
                return;
            case 1:
                this.action.invoke();
                return;
            case 2:
                this.action.invoke();
                return;
            case 3:
                this.action.invoke();
                return;
            case 4:
                this.action.invoke();
                return;
            case 5:
                this.action.invoke();
                return;
            case 6:
                this.action.invoke();
                return;
            case 7:
                this.action.invoke();
                return;
            case 8:
                this.action.invoke();
                return;
            case 9:
                this.action.invoke();
                return;
            case 10:
                this.action.invoke();
                return;
            default:
                this.action.invoke();
                return;
        }
    }
}

/*
 * Runs as a no-argument callback that dismisses the dialog held by a DialogBuilder, when one is
 * set, and then invokes a follow-up callback; kind decides whether that callback may be null.
 */
package app.ui;

import android.app.Dialog;

import app.session.DialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Dismisses the holder's dialog, if one is showing, then runs the callback.
 */
public final class DismissDialogTask extends Lambda implements Function0 {
    /**
     * Uses kind 0 with Callbacks.onDismiss as the follow-up, so on this path invoke always has a
     * callback to call.
     */
    public DismissDialogTask(DialogBuilder holder) {
        super(0);
        this.kind = 0;
        Callbacks onDismiss = Callbacks.onDismiss;
        this.holder = holder;
        this.callback = onDismiss;
    }

    public final int kind;

    public final DialogBuilder holder;

    public final Function0 callback;

    @Override
    public final Object invoke() {
        // Every kind dismisses first and calls the callback afterwards, so the callback runs with
        // the dialog already dismissed.
        switch (this.kind) {
            case 0:
                Dialog obj = (Dialog) this.holder.dialog;
                if (obj != null) {
                    obj.dismiss();
                }
                this.callback.invoke();
                break;
            case 1:
                Dialog dialog = (Dialog) this.holder.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Kind 1 accepts a null callback and simply skips it; kind 0 and all other kinds
                // call it without a check and need it non-null.
                Function0 end = this.callback;
                if (end != null) {
                    end.invoke();
                }
                break;
            default:
                Dialog dialog1 = (Dialog) this.holder.dialog;
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                this.callback.invoke();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Any kind other than 1 needs a non-null callback, since invoke calls it unchecked for those
     * kinds.
     */
    public DismissDialogTask(DialogBuilder holder, Function0 callback, int kind) {
        super(0);
        this.kind = kind;
        this.holder = holder;
        this.callback = callback;
    }
}

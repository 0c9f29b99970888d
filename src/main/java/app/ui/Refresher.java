/*
 * No-argument callback bound to a confirmation request. Kind 0 runs the request's confirm action,
 * and any other kind runs its cancel action.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class Refresher extends Lambda implements Function0 {
    public final int kind;
    public final ConfirmRequest target;
    public Refresher(ConfirmRequest confirmRequest, int kind) {
        super(0);
        this.kind = kind;
        this.target = confirmRequest;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // onConfirm is invoked without a null check, so kind 0 needs a request that has
                // one.
                this.target.onConfirm.invoke();
                return Unit.INSTANCE;
            default:
                // A request built without onCancel (bit 2048) has nothing to run here.
                if (this.target.onCancel == null) {
                    return Unit.INSTANCE;
                }
                this.target.onCancel.invoke();
                return Unit.INSTANCE;
        }
    }
}

package app.ui;

import V0.h_2;
import i1.a_2;
import j1.i_2;

/**
 * Kind 0 runs the request's onConfirm callback. Any other kind runs onCancel.
 */
public final class Refresher extends i_2 implements a_2 {
    public final int kind;
    public final ConfirmRequest target;
    public Refresher(ConfirmRequest confirmRequest, int kind) {
        super(0);
        this.kind = kind;
        this.target = confirmRequest;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                this.target.onConfirm.a();
                return h_2.a;
            default:
                this.target.onCancel.a();
                return h_2.a;
        }
    }
}

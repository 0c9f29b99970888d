/*
 * Turns an AuthOutcome into one Trackers.reply call sent through the captured ClosureLambda for
 * request id value. Kind 0 maps Success to ok, Cancelled to "cancelled" and anything else to
 * "failed". Other kinds send a SecretValue as ok with a payload lambda, and map Cancelled, Gone
 * and the rest to "cancelled", "gone" or "failed".
 */
package app.ui;

import app.session.Trackers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultHandler extends Lambda implements Function1 {
    public final int kind;
    public final Function1 function;
    public final int value;

    /**
     * The second argument becomes value, the request id, and the third becomes kind.
     */
    public ResultHandler(ClosureLambda closureLambda, int i, int kind) {
        super(1);
        this.kind = kind;
        this.function = closureLambda;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj) {
        AuthOutcome r = (AuthOutcome) obj;
        Intrinsics.checkNotNullParameter(r, "r");
        Object obj2 = Outcome.Success;
        Object obj3 = this.function;
        int i = this.value;
        switch (this.kind) {
            case 0:
                if (r.equals(obj2)) {
                    Trackers.reply((ClosureLambda) obj3, i, true, null, null, 24);
                } else if (r.equals(Outcome.Cancelled)) {
                    Trackers.reply((ClosureLambda) obj3, i, false, "cancelled", null, 16);
                } else {
                    Trackers.reply((ClosureLambda) obj3, i, false, "failed", null, 16);
                }
                return Unit.INSTANCE;
            // Every kind but 0 leaves the switch and reaches the secret handling below.
            default:
        }
        if (r instanceof SecretValue) {
            // ClosureLambda kind 0 writes the secret into the reply JSON when the reply is built.
            Trackers.reply((ClosureLambda) obj3, i, true, null, new ClosureLambda(0, r), 8);
        } else if (r.equals(Outcome.Cancelled)) {
            Trackers.reply((ClosureLambda) obj3, i, false, "cancelled", null, 16);
        } else if (r.equals(Outcome.Gone)) {
            Trackers.reply((ClosureLambda) obj3, i, false, "gone", null, 16);
        } else {
            Trackers.reply((ClosureLambda) obj3, i, false, "failed", null, 16);
        }
        return Unit.INSTANCE;
    }
}

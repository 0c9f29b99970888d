/*
 * One-shot guard around a Latch: invoke runs latch.action only while latch.state still equals the
 * expectedState captured at construction and fired is false, setting fired first so this path
 * cannot run the action twice. Kind 0 also refuses when latch.cancelled is set; any other kind
 * ignores cancellation.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class FlagSetter extends Lambda implements Function0 {

    public final int kind;
    public final Latch owner;
    public final int expectedState;

    public FlagSetter(Latch owner, int expectedState, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.expectedState = expectedState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Latch latch = owner;
                if (latch.state == expectedState && !latch.fired && !latch.cancelled) {
                    latch.fired = true;
                    ((Function0) latch.action).invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                Latch latch = owner;
                if (latch.state == expectedState && !latch.fired) {
                    latch.fired = true;
                    ((Function0) latch.action).invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

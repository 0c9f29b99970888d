package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

// Hands an index on: tag 0 to the web bridge's ledgers callback (the page's ack), any other tag to the given callback.
public final class SwitchTask extends Lambda implements Function0 {
    public final int tag;
    public final Object target;
    public final int index;

    /**
     * The tag decides what target must be. Tag 0 needs a WebBridge, and any other tag needs a
     * UnaryFunction taking an Integer. A mismatch throws ClassCastException.
     */
    public SwitchTask(Object target, int index, int tag) {
        super(0);
        this.tag = tag;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                ((WebBridge) this.target).ledgers.invoke(this.index);
                return Unit.INSTANCE;
            default:
                ((Function1) this.target).invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
        }
    }
}

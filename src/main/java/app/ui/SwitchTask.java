package app.ui;

import app.base.VoidValue;
import app.functions.UnaryFunction;
import app.functions.ValueSupplier;
import app.jvm.LambdaBase;

// Hands an index on: tag 0 to the web bridge's select callback, any other tag to the given callback.
public final class SwitchTask extends LambdaBase implements ValueSupplier {
    public final int tag;
    public final Object target;
    public final int index;

    /**
     * The tag decides what target must be. Tag 0 needs a WebBridge, and any other tag needs a
     * UnaryFunction taking an Integer. A mismatch throws ClassCastException.
     */
    public SwitchTask(Object target, int index, int tag) {
        this.tag = tag;
        this.target = target;
        this.index = index;
        super(0);
    }

    @Override
    public final Object get() {
        switch (this.tag) {
            case 0:
                ((WebBridge) this.target).onSelect.apply(this.index);
                return VoidValue.INSTANCE;
            default:
                ((UnaryFunction) this.target).apply(Integer.valueOf(this.index));
                return VoidValue.INSTANCE;
        }
    }
}

package app.ui;

import app.base.VoidValue;
import app.functions.BinaryFunction;
import app.functions.ValueSupplier;
import app.jvm.LambdaBase;

// Passes an index and a name (empty when missing) to the web bridge's task callback.
public final class ProfileNameTask extends LambdaBase implements ValueSupplier {
    public final WebBridge bridge;
    public final int index;
    public final String name;

    public ProfileNameTask(WebBridge bridge, int index, String name) {
        this.bridge = bridge;
        this.index = index;
        this.name = name;
        super(0);
    }

    @Override
    public final Object get() {
        BinaryFunction dbExec = this.bridge.tasks;
        Integer integer = this.index;
        String str = this.name;
        // A null name becomes "", so the callback never receives null.
        if (str == null) {
            str = "";
        }
        dbExec.apply(integer, str);
        return VoidValue.INSTANCE;
    }
}

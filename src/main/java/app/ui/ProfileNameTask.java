/*
 * Holds a fixed index and name and delivers them to WebBridge.tasks when invoke runs. The bridge's
 * callback is read at invoke time, not when the task is built.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Passes an index and a name (empty when missing) to the web bridge's task callback.
public final class ProfileNameTask extends Lambda implements Function0 {
    public final WebBridge bridge;
    public final int index;
    public final String name;

    public ProfileNameTask(WebBridge bridge, int index, String name) {
        super(0);
        this.bridge = bridge;
        this.index = index;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        Function2 dbExec = this.bridge.tasks;
        Integer integer = this.index;
        String str = this.name;
        if (str == null) {
            str = "";
        }
        dbExec.invoke(integer, str);
        return Unit.INSTANCE;
    }
}

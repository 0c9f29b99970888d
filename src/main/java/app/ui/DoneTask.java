package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The page's done(id, result), run on the UI thread: hands both to the bridge's tasks (PairLambda kind 0). */
public final class DoneTask extends Lambda implements Function0 {
    public final WebBridge bridge;
    public final int id;
    public final String result;

    public DoneTask(WebBridge bridge, int id, String result) {
        super(0);
        this.bridge = bridge;
        this.id = id;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        this.bridge.tasks.invoke(Integer.valueOf(this.id), this.result);
        return Unit.INSTANCE;
    }
}

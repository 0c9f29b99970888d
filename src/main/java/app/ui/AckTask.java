package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The page's ack(id), run on the UI thread: hands the id to the bridge's ledgers callback (ActionHandler kind 2). */
public final class AckTask extends Lambda implements Function0 {
    public final WebBridge bridge;
    public final int id;
    public final int kind;

    public AckTask(WebBridge bridge, int id, int kind) {
        super(0);
        this.bridge = bridge;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.bridge.ledgers.invoke(Integer.valueOf(this.id));
        return Unit.INSTANCE;
    }
}

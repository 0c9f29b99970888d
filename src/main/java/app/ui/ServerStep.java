/*
 * No-argument callback that passes the server held by a list item state to a one-argument
 * function. The three kinds take identical steps, so kind does not change the outcome. The server
 * is read from the holder each time invoke runs, not at construction.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ServerStep extends Lambda implements Function0 {
    public final int kind;
    public final Function1 then;
    public final ListItemState holder;
    public ServerStep(Function1 then, ListItemState listItemState, int kind) {
        super(0);
        this.kind = kind;
        this.then = then;
        this.holder = listItemState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Server server = this.holder.server;
                this.then.invoke(server);
                return Unit.INSTANCE;
            case 1:
                Server server2 = this.holder.server;
                this.then.invoke(server2);
                return Unit.INSTANCE;
            default:
                Server server3 = this.holder.server;
                this.then.invoke(server3);
                return Unit.INSTANCE;
        }
    }
}

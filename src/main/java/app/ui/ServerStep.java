package app.ui;

import V0.h_2;
import i1.a_2;
import i1.l_2;
import j1.i_2;

/**
 * Passes the holder's server to the callback, and all three kinds behave the same. The server is
 * read when a() runs, not when the step is built.
 */
public final class ServerStep extends i_2 implements a_2 {
    public final int kind;
    public final l_2 then;
    public final ListItemState holder;
    public ServerStep(l_2 then, ListItemState listItemState, int kind) {
        super(0);
        this.kind = kind;
        this.then = then;
        this.holder = listItemState;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                Server server = this.holder.server;
                this.then.i(server);
                return h_2.a;
            case 1:
                Server server2 = this.holder.server;
                this.then.i(server2);
                return h_2.a;
            default:
                Server server3 = this.holder.server;
                this.then.i(server3);
                return h_2.a;
        }
    }
}

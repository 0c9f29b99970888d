package app.bridge;

import kotlin.jvm.functions.Function0;

/**
 * A call into the page that waits for its reply: the page answers with done(id, result), and the
 * callback runs once, when the first reply with this id comes back.
 */
public final class PendingCall {
    public final int id;
    public final Function0 callback;
    /** Set once a reply with this id has been taken, so a repeated reply is ignored. */
    public boolean handled;

    public PendingCall(int id, Function0 callback) {
        this.id = id;
        this.callback = callback;
    }
}

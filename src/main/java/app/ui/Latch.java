/*
 * Plain mutable state for one scheduled action. It has no logic of its own, so whoever runs it
 * checks and sets these fields.
 */
package app.ui;

/**
 * A once-only action for FlagSetter: it fires only while state still has the value captured when
 * it was scheduled, at most once, and (for kind 0) not after it was cancelled.
 */
public final class Latch {
    public int state;
    public boolean fired;
    public boolean cancelled;
    public Object action;

    public Latch(Object action) {
        this.action = action;
    }
}

/*
 * Gives the value states one shared integer kind that is set once at construction.
 */
package state;

/**
 * Base of the small value states app.ui.CodeState and app.ui.FailedState (an answer that carries a
 * code, or the reason it failed).
 */
public abstract class State {
    public final int kind;

    public State(int kind) {
        this.kind = kind;
    }
}

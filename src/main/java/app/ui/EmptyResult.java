package app.ui;

import app.state.SessionState;

/**
 * Has no fields, so the shared INSTANCE can stand for every use.
 */
public final class EmptyResult extends SessionState {
    public static final EmptyResult INSTANCE = new EmptyResult();
}

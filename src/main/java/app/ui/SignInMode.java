package app.ui;

// Which sign-in path a server uses.
public enum SignInMode {
    /**
     * Declaration order sets ordinal(), so reordering changes those values.
     */
    UNSET,
    SESSION,
    WEB;

    SignInMode() {
    }
}

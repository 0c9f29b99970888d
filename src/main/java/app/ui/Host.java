package app.ui;

/**
 * The screen a sign-in method works on: LoginProvider.select and the providers take it, and
 * MainActivity implements it (the providers cast it back to MainActivity for their UI work).
 */
public interface Host {
}

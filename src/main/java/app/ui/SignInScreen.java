/*
 * Holds the five callbacks that the sign-in screen's builders and actions share. It only stores
 * them as given and never calls them itself, so any check for a missing callback is left to the
 * code that uses it.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * What the sign-in screen's buttons do (SignInScreenBuilder, ScreenAction, SignInAction):
 * onSelect gets the chosen option's id; the others belong to "Other ways", "Use the server's
 * page", "Start again" and "Change server".
 */
public class SignInScreen {
    public final Function1 onSelect;
    public final Function0 otherWays;
    public final Function0 serverPage;
    public final Function0 startAgain;
    public final Function0 changeServer;

    public SignInScreen(Function1 onSelect, Function0 otherWays, Function0 serverPage, Function0 startAgain, Function0 changeServer) {
        this.onSelect = onSelect;
        this.otherWays = otherWays;
        this.serverPage = serverPage;
        this.startAgain = startAgain;
        this.changeServer = changeServer;
    }
}

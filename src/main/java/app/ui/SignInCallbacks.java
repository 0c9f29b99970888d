package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The sign-in screen's callbacks under the name MainActivity uses: an app.screens.SignInScreen. */
public final class SignInCallbacks extends app.screens.SignInScreen {
    public SignInCallbacks(Function1 onSelect, Function0 otherWays, Function0 serverPage, Function0 startAgain, Function0 changeServer) {
        super(onSelect, otherWays, serverPage, startAgain, changeServer);
    }
}

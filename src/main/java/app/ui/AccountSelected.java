/*
 * Adapts the account-card pick to a one-argument Kotlin function by passing the chosen suggestion
 * to an ActionHandler of kind 7 built for the activity. It returns whatever that handler returns.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.zalvotix.libremoney.MainActivity;

/**
 * Called with the ServerSuggestion the user picked on the welcome screen's account card: adds it
 * as the main activity's ActionHandler kind 7 does.
 */
public final class AccountSelected extends Lambda implements Function1 {
    public final ActionHandler handler;

    public AccountSelected(MainActivity activity) {
        super(1);
        // The handler is built once per instance and reused for every pick.
        this.handler = new ActionHandler(activity, 7);
    }

    @Override
    public final Object invoke(Object suggestion) {
        return this.handler.invoke(suggestion);
    }
}

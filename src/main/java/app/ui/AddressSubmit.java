/*
 * Adapts the Continue press to a two-argument Kotlin function by passing the screen and the typed
 * text to a PairLambda of kind 2 built for the activity. It returns that lambda's result.
 */
package app.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.zalvotix.libremoney.MainActivity;

/**
 * Called with the address screen (AddressRowHolder) and the typed text when the user presses
 * Continue: the address check of PairLambda's default kind.
 */
public final class AddressSubmit extends Lambda implements Function2 {
    public final PairLambda check;

    public AddressSubmit(MainActivity activity) {
        super(2);
        // The check is built once per instance and reused for every press.
        this.check = new PairLambda(activity, 2);
    }

    @Override
    public final Object invoke(Object screen, Object typed) {
        return this.check.invoke(screen, typed);
    }
}

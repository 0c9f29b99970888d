/*
 * Pairs a login option with its sign-in screen as a zero-argument function that can be invoked any
 * number of times; each call reads the option's id afresh and returns Unit.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
/** Both action values hand the option's id to the screen's `onSelect`. */
public final class SignInAction extends Lambda implements Function0 {
    public final int action;
    public final SignInScreen screen;
    public final LoginOption option;

    public SignInAction(SignInScreen signInScreen, LoginOption loginOption, int i) {
        super(0);
        this.action = i;
        this.screen = signInScreen;
        this.option = loginOption;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.screen.onSelect.invoke(this.option.id);
                return Unit.INSTANCE;
            default:
                this.screen.onSelect.invoke(this.option.id);
                return Unit.INSTANCE;
        }
    }
}

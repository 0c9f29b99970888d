package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
/**
 * Both action values hand the option's id to the screen's `onSelect`. The cast fails if `onSelect`
 * is not an Function1.
 */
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
                ((Function1) this.screen.onSelect).invoke(this.option.id);
                return Unit.INSTANCE;
            default:
                ((Function1) this.screen.onSelect).invoke(this.option.id);
                return Unit.INSTANCE;
        }
    }
}

package app.ui;

/**
 * Both action values hand the option's id to the screen's `onSelect`. The cast fails if `onSelect`
 * is not an i1.l_2.
 */
public final class SignInAction extends j1.i_2 implements i1.a_2 {
    public final int action;
    public final SignInScreen screen;
    public final LoginOption option;

    public SignInAction(SignInScreen signInScreen, LoginOption loginOption, int i) {
        super(0);
        this.action = i;
        this.screen = signInScreen;
        this.option = loginOption;
    }

    @Override // i1.a_2
    public final Object a() {
        switch (this.action) {
            case 0:
                ((i1.l_2) this.screen.onSelect).i(this.option.id);
                return V0.h_2.a;
            default:
                ((i1.l_2) this.screen.onSelect).i(this.option.id);
                return V0.h_2.a;
        }
    }
}

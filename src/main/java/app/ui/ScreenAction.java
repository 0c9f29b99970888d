package app.ui;

/**
 * The index picks which sign-in screen callback runs: 0 other ways, 1 server page, 2 start again,
 * and any other value change server.
 */
public final class ScreenAction extends j1.i_2 implements i1.a_2 {
    public final int index;
    public final SignInScreen screen;

    public ScreenAction(SignInScreen screen, int index) {
        super(0);
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final Object a() {
        switch (this.index) {
            case 0:
                ((i1.a_2) this.screen.otherWays).a();
                return V0.h_2.a;
            case 1:
                ((i1.a_2) this.screen.serverPage).a();
                return V0.h_2.a;
            case 2:
                ((i1.a_2) this.screen.startAgain).a();
                return V0.h_2.a;
            default:
                ((i1.a_2) this.screen.changeServer).a();
                return V0.h_2.a;
        }
    }
}

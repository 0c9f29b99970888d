/*
 * Zero-argument click callback that forwards to one of the four SignInScreen actions, chosen by
 * index.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
public final class ScreenAction extends Lambda implements Function0 {
    public final int index;
    public final SignInScreen screen;

    public ScreenAction(SignInScreen screen, int index) {
        super(0);
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                this.screen.otherWays.invoke();
                return Unit.INSTANCE;
            case 1:
                this.screen.serverPage.invoke();
                return Unit.INSTANCE;
            case 2:
                this.screen.startAgain.invoke();
                return Unit.INSTANCE;
            // Every index other than 0, 1 or 2, negatives included, goes to changeServer.
            default:
                this.screen.changeServer.invoke();
                return Unit.INSTANCE;
        }
    }
}

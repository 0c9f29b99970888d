/*
 * Acts as the click listener for two welcome-screen buttons, with three untyped slots whose
 * meaning depends on kind. For kind 3 they hold the submit function, a Ref to the address screen
 * and the address input. For any other kind they hold the panel of other ways, the toggle and a
 * Context.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * The welcome screen's two button clicks. Kind 3 (Continue) hands the typed address to the submit
 * action with the address screen held in the Ref; kind 4 shows or hides the other ways and
 * redraws the toggle.
 */
public final class WelcomeClick implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public WelcomeClick(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 3) {
            Function2 submit = (Function2) this.first;
            Object screen = ((Ref.ObjectRef) this.second).element;
            // If the Ref has not been filled yet, the click throws the uninitialized-property
            // exception instead of submitting.
            if (screen == null) {
                Intrinsics.throwUninitializedPropertyAccessException("self");
                throw null;
            }
            AddressInputRow input = (AddressInputRow) this.third;
            // The field's text is read at click time and passed on as typed, without trimming.
            submit.invoke((AddressRowHolder) screen, input.getEdit().getText().toString());
            return;
        }
        LinearLayout otherWays = (LinearLayout) this.first;
        FrameLayout toggle = (FrameLayout) this.second;
        // 0 is View.VISIBLE, 8 is View.GONE.
        otherWays.setVisibility(otherWays.getVisibility() == 0 ? 8 : 0);
        // The toggle is redrawn after the visibility flips, so it reflects the new state.
        WelcomeScreen.refreshOtherWays(toggle, (Context) this.third, otherWays);
    }
}

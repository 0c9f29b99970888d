/*
 * Swaps an address row's background between two drawables as its focus changes, giving the row a
 * focused look and an idle look.
 */
package app.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final AddressInputRow row;
    public final GradientDrawable focus;
    public final GradientDrawable idle;

    public FocusBackgroundListener(AddressInputRow addressInputRow, GradientDrawable gradientDrawable, GradientDrawable gradientDrawable2) {
        this.row = addressInputRow;
        this.focus = gradientDrawable;
        this.idle = gradientDrawable2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        View addressInputRow = this.row;
        GradientDrawable gradientDrawable = this.focus;
        GradientDrawable gradientDrawable2 = this.idle;
        // z is true when the view gains focus; the same two drawable instances are reused on every
        // change and are never recreated.
        addressInputRow.setBackground(!z ? gradientDrawable2 : gradientDrawable);
    }
}

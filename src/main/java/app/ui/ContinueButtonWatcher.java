/*
 * Watches the address field and, after each edit, rebuilds the Continue button by passing its
 * stored frame, input row, context, submit action and callback reference to
 * WelcomeScreen.refreshContinue. Only afterTextChanged does anything; the other two hooks are left
 * empty.
 */
package app.ui;

import kotlin.jvm.functions.Function2;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;

public final class ContinueButtonWatcher implements TextWatcher {
    public final FrameLayout frame;
    public final AddressInputRow input;
    public final Context context;
    /**
     * Typed as Function2 but always an AddressSubmit, since the constructor only takes that type,
     * so the cast in afterTextChanged holds.
     */
    public final Function2 submit;
    public final kotlin.jvm.internal.Ref.ObjectRef callback;

    public ContinueButtonWatcher(FrameLayout frameLayout, AddressInputRow addressInputRow, Context context, AddressSubmit addressSubmit, kotlin.jvm.internal.Ref.ObjectRef callback) {
        this.frame = frameLayout;
        this.input = addressInputRow;
        this.context = context;
        this.submit = addressSubmit;
        this.callback = callback;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        WelcomeScreen.refreshContinue(this.frame, this.input, this.context, (AddressSubmit) this.submit, this.callback);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}

/*
 * Turns the keyboard's Go action in the address field into a call of onGo with the field's current
 * text.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import android.view.KeyEvent;
import android.widget.TextView;

public final class GoActionListener implements TextView.OnEditorActionListener {
    public final Function1 onGo;
    public final AddressInputRow row;

    public GoActionListener(Function1 onGo, AddressInputRow addressInputRow) {
        this.onGo = onGo;
        this.row = addressInputRow;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i3, KeyEvent keyEvent) {
        Function1 onGo = this.onGo;
        AddressInputRow addressInputRow = this.row;
        // 2 is the IME "Go" action
        if (i3 != 2) {
            // Returning false lets any other editor action fall through to its default handling.
            return false;
        }
        onGo.invoke(addressInputRow.edit.getText().toString());
        // True marks the Go action as consumed.
        return true;
    }
}

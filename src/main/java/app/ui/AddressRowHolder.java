/*
 * Groups the parts of an address row, its gradient root view, its text field and its StatusRow, so
 * callers can reach each one after the row is built.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class AddressRowHolder {
    public final StatusRow handler;
    public final EditText input;
    public final View root;

    public AddressRowHolder(GradientBackgroundView gradientBackgroundView, EditText editText, StatusRow statusRow) {
        Intrinsics.checkNotNullParameter(editText, "field");
        this.root = gradientBackgroundView;
        this.input = editText;
        this.handler = statusRow;
    }
}

package app.ui;

import android.view.View;
import android.widget.EditText;

import j1.h_2;

/**
 * Groups the screen's root view, address field and status row. Only the field is null-checked.
 */
public final class AddressRowHolder {
    public final StatusRow handler;
    public final EditText input;
    public final View root;

    public AddressRowHolder(GradientBackgroundView gradientBackgroundView, EditText editText, StatusRow statusRow) {
        h_2.e(editText, "field");
        this.root = gradientBackgroundView;
        this.input = editText;
        this.handler = statusRow;
    }
}

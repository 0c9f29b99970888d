/*
 * Builds a rounded, single-line address field with a scan icon beside it, full width and 56 dp
 * high. FocusBackgroundListener swaps the row's background between two rounded drawables on focus
 * changes. GoActionListener passes the editor action to the given ActionLambda together with this
 * row. Tapping the icon runs ClickDispatcher kind 7 on the MainActions.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import org.zalvotix.libremoney.R;

public final class AddressInputRow extends LinearLayout {
    public final EditText edit;

    public AddressInputRow(Context context, MainActions mainActions, ActionLambda actionLambda) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "c");
        EditText editText = new EditText(context);
        editText.setHint("Address");
        editText.setText("");
        editText.setTextColor(-1643017);
        editText.setHintTextColor(-9733999);
        editText.setTextSize(2, 16.0f);
        // Removing the field's own background leaves the row's rounded drawable as its only frame.
        editText.setBackground(null);
        editText.setInputType(17);
        editText.setImeOptions(2);
        editText.setSingleLine(true);
        editText.setContentDescription("Server address");
        // With no padding of its own, the text lines up with the row's 16 dp start padding.
        editText.setPadding(0, 0, 0, 0);
        this.edit = editText;
        setOrientation(0);
        setGravity(16);
        int paddingStart = PushUi.dpToPx(context, 16);
        int paddingEnd = PushUi.dpToPx(context, 6);
        setPadding(paddingStart, 0, paddingEnd, 0);
        // The unfocused and focused drawables have the same 16.0f radius and differ only in their
        // two colour arguments.
        GradientDrawable background = PushUi.roundedDrawable(16.0f, 234881023, 620756991, context);
        GradientDrawable focusedBackground = PushUi.roundedDrawable(16.0f, 352321535, -16722689, context);
        setBackground(background);
        editText.setOnFocusChangeListener(new FocusBackgroundListener(this, focusedBackground, background));
        editText.setOnEditorActionListener(new GoActionListener(actionLambda, this));
        // Width 0 with weight 1 gives the field all the width left over after the 44 dp icon.
        addView(editText, new LayoutParams(0, PushUi.dpToPx(context, 56), 1.0f));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_scan);
        imageView.setColorFilter(-16722689);
        imageView.setPadding(PushUi.dpToPx(context, 10), PushUi.dpToPx(context, 10), PushUi.dpToPx(context, 10), PushUi.dpToPx(context, 10));
        imageView.setClickable(true);
        imageView.setContentDescription("Scan the QR code");
        imageView.setOnClickListener(new ClickDispatcher(mainActions, 7));
        addView(imageView, new LayoutParams(PushUi.dpToPx(context, 44), PushUi.dpToPx(context, 44)));
        // The row sets its own layout params, so a parent that adds it without params still gets
        // full width and a 56 dp height.
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, PushUi.dpToPx(context, 56)));
    }

    public final EditText getEdit() {
        return this.edit;
    }
}

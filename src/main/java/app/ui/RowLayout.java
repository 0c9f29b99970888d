/*
 * A plain LinearLayout subclass with only the single-argument constructor.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;

public final class RowLayout extends LinearLayout {
    public RowLayout(Context context) { super(context); }
}

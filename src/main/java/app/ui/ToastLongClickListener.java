/*
 * Shows a short toast with a fixed text when a view is long-pressed.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ToastLongClickListener implements View.OnLongClickListener {
    public final Context context;
    public final String text;

    public ToastLongClickListener(Context context, String str) {
        this.context = context;
        this.text = str;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        Context context = this.context;
        // Duration 0 is Toast.LENGTH_SHORT, and returning true consumes the long press.
        Toast.makeText(context, this.text, 0).show();
        return true;
    }
}

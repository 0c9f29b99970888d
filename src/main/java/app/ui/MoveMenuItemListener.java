/*
 * Handles the move choice from a popup menu by shifting one card within its parent list through
 * PushUi.moveChild, which also receives the onMoved callback and the order function.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public final class MoveMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final LinearLayout list;
    public final View card;
    public final Function1 onMoved;
    public final Function0 order;

    public MoveMenuItemListener(LinearLayout linearLayout, LinearLayout linearLayout2, Function1 onMoved, ServerOrder serverOrder) {
        this.list = linearLayout;
        this.card = linearLayout2;
        this.onMoved = onMoved;
        this.order = serverOrder;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        LinearLayout linearLayout = this.list;
        View view = this.card;
        Function1 onMoved = this.onMoved;
        Function0 order = this.order;
        // Menu item id 1 gives a step of -1, and every other id gives +1. The listener always
        // reports the click as handled.
        PushUi.moveChild(linearLayout, view, onMoved, order, menuItem.getItemId() == 1 ? -1 : 1);
        return true;
    }
}

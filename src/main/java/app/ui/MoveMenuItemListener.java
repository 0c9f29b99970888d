package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/**
 * Moves card within list by one step. Menu item id 1 passes -1 to PushUi.moveChild, and every
 * other id passes +1. It always returns true, so the click counts as handled.
 */
public final class MoveMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final LinearLayout list;
    public final View card;
    public final i1.l_2 onMoved;
    public final i1.a_2 order;

    public MoveMenuItemListener(LinearLayout linearLayout, LinearLayout linearLayout2, i1.l_2 onMoved, ServerOrder serverOrder) {
        this.list = linearLayout;
        this.card = linearLayout2;
        this.onMoved = onMoved;
        this.order = serverOrder;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        LinearLayout linearLayout = this.list;
        View view = this.card;
        i1.l_2 onMoved = this.onMoved;
        i1.a_2 order = this.order;
        PushUi.moveChild(linearLayout, view, onMoved, order, menuItem.getItemId() == 1 ? -1 : 1);
        return true;
    }
}

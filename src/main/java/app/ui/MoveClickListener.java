package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import i1.a_2;
import i1.l_2;
import j1.h_2;

/**
 * Moves one server card one slot. Direction 0 moves it toward the start (-1). Every other value,
 * not just 1, moves it toward the end (+1).
 */
public final class MoveClickListener {
    public final int direction;

    public MoveClickListener(LinearLayout linearLayout, LinearLayout card, l_2 transform, ServerOrder serverOrder, int i) {
        this.direction = i;
        this.list = linearLayout;
        this.card = card;
        this.onMoved = transform;
        this.order = serverOrder;
    }

    /**
     * Both branches run the same checks and differ only in the offset passed to PushUi.moveChild.
     */
    public final void move(View view) {
        int i = direction;
        switch (i) {
            case 0:
                LinearLayout list = this.list;
                h_2.e(list, "$list");
                View card = this.card;
                h_2.e(card, "$card");
                l_2 onMoved = this.onMoved;
                h_2.e(onMoved, "$onMoved");
                a_2 order = this.order;
                h_2.e(order, "$order");
                h_2.e(view, "<anonymous parameter 0>");
                PushUi.moveChild(list, card, onMoved, order, -1);
                break;
            default:
                LinearLayout targetList = this.list;
                h_2.e(targetList, "$list");
                View targetCard = this.card;
                h_2.e(targetCard, "$card");
                l_2 movedCallback = this.onMoved;
                h_2.e(movedCallback, "$onMoved");
                a_2 currentOrder = this.order;
                h_2.e(currentOrder, "$order");
                h_2.e(view, "<anonymous parameter 0>");
                PushUi.moveChild(targetList, targetCard, movedCallback, currentOrder, 1);
                break;
        }
    }

    public final LinearLayout list;
    public final View card;
    public final l_2 onMoved;
    public final a_2 order;
}

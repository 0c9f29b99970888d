/*
 * Moves a card one slot within its list when a move action fires. Direction 0 moves it up one slot
 * and any other direction moves it down one. Both paths pass the same list, card, onMoved and
 * order to PushUi.moveChild and differ only in the -1 or +1 offset.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MoveClickListener {
    /**
     * Only 0 is special. Every other value, including negative ones, means down.
     */
    public final int direction;

    public MoveClickListener(LinearLayout linearLayout, LinearLayout card, Function1 transform, ServerOrder serverOrder, int i) {
        this.direction = i;
        this.list = linearLayout;
        this.card = card;
        this.onMoved = transform;
        this.order = serverOrder;
    }

    /**
     * Takes a View so it can serve as a click handler. The view must not be null but is otherwise
     * unused.
     */
    public final void move(View view) {
        int i = direction;
        switch (i) {
            case 0:
                LinearLayout list = this.list;
                Intrinsics.checkNotNullParameter(list, "$list");
                View card = this.card;
                Intrinsics.checkNotNullParameter(card, "$card");
                Function1 onMoved = this.onMoved;
                Intrinsics.checkNotNullParameter(onMoved, "$onMoved");
                Function0 order = this.order;
                Intrinsics.checkNotNullParameter(order, "$order");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                PushUi.moveChild(list, card, onMoved, order, -1);
                break;
            default:
                LinearLayout targetList = this.list;
                Intrinsics.checkNotNullParameter(targetList, "$list");
                View targetCard = this.card;
                Intrinsics.checkNotNullParameter(targetCard, "$card");
                Function1 movedCallback = this.onMoved;
                Intrinsics.checkNotNullParameter(movedCallback, "$onMoved");
                Function0 currentOrder = this.order;
                Intrinsics.checkNotNullParameter(currentOrder, "$order");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                PushUi.moveChild(targetList, targetCard, movedCallback, currentOrder, 1);
                break;
        }
    }

    public final LinearLayout list;
    public final View card;
    public final Function1 onMoved;
    public final Function0 order;
}

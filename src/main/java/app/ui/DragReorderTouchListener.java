/*
 * Lets a card in a LinearLayout be dragged to a new place, and turns a plain tap into a Move up /
 * Move down popup. Two refs are passed in. downRaw keeps the finger's raw Y at touch-down.
 * startRaw is the raw Y that the card's offset is measured from, and it shifts by one slot each
 * time the card swaps. When a drag or cancel ends, the card animates back to offset 0 and onMoved
 * receives what order returns.
 */
package app.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DragReorderTouchListener implements View.OnTouchListener {
    /**
     * Starts equal to downRaw and moves by one neighbour height plus the gap on each swap, so the
     * two differ once any swap has happened.
     */
    public final Ref.FloatRef startRaw;
    public final Ref.FloatRef downRaw;
    /**
     * Distance in pixels the finger must pass before a move drags the card, and the most an up may
     * move and still count as a tap.
     */
    public final int touchSlop;
    public final View card;
    public final LinearLayout list;
    public final Context context;
    public final Function1 onMoved;
    public final Function0 order;

    public DragReorderTouchListener(Ref.FloatRef startRaw, Ref.FloatRef downRaw, int touchSlop, LinearLayout card, LinearLayout list, Context context, Function1 onMoved, ServerOrder serverOrder) {
        this.startRaw = startRaw;
        this.downRaw = downRaw;
        this.touchSlop = touchSlop;
        this.card = card;
        this.list = list;
        this.context = context;
        this.onMoved = onMoved;
        this.order = serverOrder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Ref.FloatRef startRaw = this.startRaw;
        Intrinsics.checkNotNullParameter(startRaw, "$startRaw");
        Ref.FloatRef downRaw = this.downRaw;
        Intrinsics.checkNotNullParameter(downRaw, "$downRaw");
        View card = this.card;
        Intrinsics.checkNotNullParameter(card, "$card");
        LinearLayout list = this.list;
        Intrinsics.checkNotNullParameter(list, "$list");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$c");
        Function1 onMoved = this.onMoved;
        Intrinsics.checkNotNullParameter(onMoved, "$onMoved");
        Function0 order = this.order;
        Intrinsics.checkNotNullParameter(order, "$order");
        boolean down = true;
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            boolean canMoveDown = false;
            int touchSlop = this.touchSlop;
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    // Within the slop nothing moves, but the event is still consumed so this card
                    // keeps the gesture.
                    if (Math.abs(motionEvent.getRawY() - downRaw.element) > ((float) touchSlop)) {
                        card.setTranslationY(motionEvent.getRawY() - startRaw.element);
                        int indexOfChild = list.indexOfChild(card);
                        // The gap between cards is 10 dp, so at density 2.0 it is 20 px.
                        int gap = (int) (((float) 10) * context.getResources().getDisplayMetrics().density);
                        // A positive offset checks the next child, otherwise the previous one. At
                        // either end getChildAt returns null and no swap happens.
                        int last = card.getTranslationY() > 0.0f ? indexOfChild + 1 : indexOfChild - 1;
                        View childAt = list.getChildAt(last);
                        // Swap with the neighbour once the card is dragged past half of its height.
                        if (childAt != null && Math.abs(card.getTranslationY()) > ((float) (childAt.getHeight() + gap)) / 2.0f) {
                            if (card.getTranslationY() <= 0.0f) {
                                down = false;
                            }
                            if (down) {
                                last = 1;
                            } else {
                                last = -1;
                            }
                            // Example: a 100 px neighbour with a 20 px gap swaps once the card is
                            // dragged past 60 px. Moving down adds 120 to startRaw, so an offset
                            // of 65 becomes -55 and the card stays under the finger in its new
                            // slot.
                            int height = last * (childAt.getHeight() + gap);
                            ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
                            // The card is removed and added back with its own layout params, so it
                            // keeps its sizing in the new slot.
                            list.removeViewAt(indexOfChild);
                            list.addView(card, indexOfChild + last, layoutParams);
                            startRaw.element += (float) height;
                            card.setTranslationY(motionEvent.getRawY() - startRaw.element);
                            return true;
                        }
                    }
                    return true;
                } else if (actionMasked != 3) {
                    return false;
                }
            }
            // Both up and cancel reach this point, and they let the parent intercept touches again
            // so it can scroll.
            view.getParent().requestDisallowInterceptTouchEvent(false);
            // Only an up within the slop, with no swap made, counts as a tap. A cancel never opens the menu.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(motionEvent.getRawY() - downRaw.element) <= ((float) touchSlop) && card.getTranslationY() == 0.0f && startRaw.element == downRaw.element) {
                // A tap without dragging offers the moves as a menu.
                PopupMenu popupMenu = new PopupMenu(context, view);
                int position = list.indexOfChild(card);
                // Move up is disabled for the first card and Move down for the last.
                popupMenu.getMenu().add(0, 1, 0, "Move up").setEnabled(position > 0);
                Menu menu = popupMenu.getMenu();
                if (position < list.getChildCount() - 1) {
                    canMoveDown = true;
                }
                menu.add(0, 2, 1, "Move down").setEnabled(canMoveDown);
                popupMenu.setOnMenuItemClickListener(new MoveMenuItemListener(list, (LinearLayout) card, onMoved, (ServerOrder) order));
                popupMenu.show();
            } else {
                // Any other end (a drag, a cancel) settles the card and saves the order, also when
                // the finger stopped exactly on the card's new slot (no offset left).
                card.animate().translationY(0.0f).setDuration(150).start();
                // The order is read only when the gesture ends, so onMoved sees every swap the
                // drag made.
                onMoved.invoke(order.invoke());
            }
        } else {
            startRaw.element = motionEvent.getRawY();
            downRaw.element = motionEvent.getRawY();
            // Stops a parent, such as a scrolling container, from taking over the gesture while
            // this card may be dragged.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return true;
    }
}

/*
 * Reads the current order of server rows from a LinearLayout by collecting each child's String
 * tag, from first to last child. Children with no tag or a non-String tag are skipped, so the list
 * can be shorter than the child count. An empty layout gives an empty list.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class ServerOrder extends FunctionReferenceImpl implements Function0 {
    public final LinearLayout layout;

    public ServerOrder(LinearLayout linearLayout) {
        super(0, ServerOrder.class, "order", "servers$order(Landroid/widget/LinearLayout;)Ljava/util/List;", 0);
        this.layout = linearLayout;
    }

    @Override
    public final Object invoke() {
        ViewGroup viewGroup = this.layout;
        // The child count is read once. until(0, n) is the half-open range 0 to n-1, so each child
        // index is visited exactly once.
        IntRange range = RangesKt.until(0, viewGroup.getChildCount());
        ArrayList arrayList = new ArrayList<>();
        Iterator it = range.iterator();
        // Collect the string tags of the children in their current order.
        while (((IntIterator) it).hasNext()) {
            Object tag = viewGroup.getChildAt(((IntIterator) it).nextInt()).getTag();
            String str = tag instanceof String ? (String) tag : null;
            if (str != null) {
                arrayList.add(str);
            }
        }
        return arrayList;
    }
}

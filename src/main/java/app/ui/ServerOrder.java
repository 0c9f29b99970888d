package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import j1.f_2;
import j1.g_2;

public final class ServerOrder extends f_2 implements Function0 {
    public final LinearLayout layout;

    public ServerOrder(LinearLayout linearLayout) {
        super(0, g_2.class, "order", "servers$order(Landroid/widget/LinearLayout;)Ljava/util/List;", 0);
        this.layout = linearLayout;
    }

    /**
     * Children without a String tag, including null tags, are skipped. The list can therefore be
     * shorter than the child count, and an empty layout gives an empty list.
     */
    @Override
    public final Object invoke() {
        ViewGroup viewGroup = this.layout;
        n1.a_2 range = k0.f_2.t(0, viewGroup.getChildCount());
        ArrayList arrayList = new ArrayList<>();
        Iterator it = range.iterator();
        // Collect the string tags of the children in their current order.
        while (((n1.b_2) it).hasNext()) {
            Object tag = viewGroup.getChildAt(((n1.b_2) it).a()).getTag();
            String str = tag instanceof String ? (String) tag : null;
            if (str != null) {
                arrayList.add(str);
            }
        }
        return arrayList;
    }
}

/*
 * Passes the first entry of the list to onPick when the view is clicked. The list is read at click
 * time, so later changes to it count.
 */
package app.ui;

import android.view.View;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kind 0: a click passes the list's first entry to onPick (as ClickHandler kind 0 does). */
public final class ServerClickListener implements View.OnClickListener {
    public final Function1 onPick;
    public final int kind;
    public final List list;

    public ServerClickListener(Function1 onPick, int kind, List list) {
        this.onPick = onPick;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // first throws if the list is empty, so the list must have an entry when the click comes.
        this.onPick.invoke(CollectionsKt.first(this.list));
    }
}

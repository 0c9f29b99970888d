/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 shows an info dialog titled from a
 * ConfirmRequest, with the detail string as its message. Any other kind opens or closes the folds
 * of a server list. The three object fields mean different things for each kind, so the
 * constructor arguments must match the kind passed.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.session.DialogBuilder;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * For kind 0, source is a Context, data a ConfirmRequest and detail a String. For other kinds
     * they are the body View, a list of (server id, fold callback) pairs and a ListItemState.
     */
    public final Object source;
    public final Object data;
    public final Object detail;

    public ActionClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.source = obj;
        this.data = obj2;
        this.detail = obj3;
    }

    @Override
    public final void onClick(View view) {
        boolean expand;
        switch (this.kind) {
            case 0:
                Context context = (Context) this.source;
                Intrinsics.checkNotNullParameter(context, "$c");
                ConfirmRequest confirmRequest = (ConfirmRequest) this.data;
                Intrinsics.checkNotNullParameter(confirmRequest, "$r");
                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                // A context that is not an Activity shows nothing, since DialogBuilder needs an
                // Activity.
                if (activity != null) {
                    DialogBuilder dialog = new DialogBuilder(activity);
                    dialog.setTitle(confirmRequest.title);
                    dialog.setMessage((String) this.detail);
                    // The button's supplier does nothing but return Unit.
                    DialogBuilder.addButton(dialog, "Got it", ValueSupplier.emptySupplier8, 4);
                    dialog.show();
                }
                return;
            default:
                View body = (View) this.source;
                Intrinsics.checkNotNullParameter(body, "$body");
                ArrayList<Pair> folds = (ArrayList) this.data;
                Intrinsics.checkNotNullParameter(folds, "$folds");
                ListItemState listItemState = (ListItemState) this.detail;
                Intrinsics.checkNotNullParameter(listItemState, "$r");
                // If the body is not visible, the click opens this server's fold. If it is
                // visible, every fold is told to close.
                if (body.getVisibility() != 0) {
                    expand = true;
                } else {
                    expand = false;
                }
                // Only the fold belonging to this server opens when the body was hidden.
                for (Pair fold : folds) {
                    String key = (String) fold.getFirst();
                    ((Function1) fold.getSecond()).invoke(expand && Intrinsics.areEqual(key, listItemState.server.id));
                }
                return;
        }
    }
}

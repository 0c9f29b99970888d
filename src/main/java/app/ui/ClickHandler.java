package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import android.app.Dialog;
import android.view.View;

import java.util.List;

import app.session.DialogBuilder;

/**
 * Kind decides how first and second are cast. Kinds 0 and 2 pass a value to an Function1, and kind 1
 * passes the item's server. Any other kind dismisses the dialog, then runs the action. A
 * mismatched pair throws ClassCastException on click.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickHandler(Object obj, int i3, Object obj2) {
        this.kind = i3;
        this.first = obj;
        this.second = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Function1 onSuggest = (Function1) this.first;
                List list = (List) this.second;
                onSuggest.invoke(kotlin.collections.CollectionsKt.first(list));
                return;
            case 1:
                Function1 onOpen = (Function1) this.first;
                ListItemState serverListItem = (ListItemState) this.second;
                onOpen.invoke(serverListItem.server);
                return;
            case 2:
                Function1 onSuggest2 = (Function1) this.first;
                ServerSuggestion suggestion = (ServerSuggestion) this.second;
                onSuggest2.invoke(suggestion);
                return;
            default:
                DialogBuilder appDialog = (DialogBuilder) this.first;
                Function0 onClick = (Function0) this.second;
                Dialog shown = (Dialog) appDialog.dialog;
                // The dialog is null if it was never shown. Dismissing first means it is gone even
                // if onClick throws.
                if (shown != null) {
                    shown.dismiss();
                }
                onClick.invoke();
                return;
        }
    }
}

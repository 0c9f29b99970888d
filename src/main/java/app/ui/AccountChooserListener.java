/*
 * Shows, on a click, a dialog that lists server suggestions as accounts to pick, and each row
 * hands its suggestion to the stored handler through a WebTask. Nothing happens unless the stored
 * context is an Activity, because DialogBuilder is built from one.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.approval.Choice;
import app.session.DialogBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

import org.zalvotix.libremoney.R;

public final class AccountChooserListener implements View.OnClickListener {
    public final Context context;
    public final Choice main;
    /**
     * Read as ServerSuggestion elements during the click, so an element of any other type fails
     * there with a ClassCastException.
     */
    public final List list;
    public final Function1 onSuggest;

    /**
     * The handler is kept as a Function1 and cast back to ActionHandler when each row's WebTask is
     * built.
     */
    public AccountChooserListener(Context context, Choice choice, List list, ActionHandler actionHandler) {
        this.context = context;
        this.main = choice;
        this.list = list;
        this.onSuggest = actionHandler;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$c");
        Choice choice = this.main;
        Intrinsics.checkNotNullParameter(choice, "$main");
        List list = this.list;
        Intrinsics.checkNotNullParameter(list, "$list");
        Function1 onSuggest = this.onSuggest;
        Intrinsics.checkNotNullParameter(onSuggest, "$onSuggest");
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null) {
            DialogBuilder dialog = new DialogBuilder((Activity) activity);
            dialog.setTitle("Choose an account");
            dialog.setMessage("Uses your Nimbus app. You stay signed in there.");
            for (ServerSuggestion serverSuggestion : (List<ServerSuggestion>) list) {
                String address = serverSuggestion.origin;
                String label = serverSuggestion.label;
                if (label == null) {
                    label = StringsKt.substringAfter(address, "://", address);
                }
                String person = serverSuggestion.person;
                if (person == null) {
                    person = "";
                }
                Intrinsics.checkNotNullParameter(address, "address");
                // A non-blank person p is put in front, so the row reads "p · pay.example"; a null
                // or blank person leaves the label as it is.
                if (!StringsKt.isBlank(person)) {
                    label = person + " · " + label;
                }
                // The second text is always the origin without its scheme, even when the
                // suggestion has its own label.
                DialogBuilder.addItem(dialog, R.drawable.ic_account, label, StringsKt.substringAfter(address, "://", address), false, new WebTask((ActionHandler) onSuggest, 7, serverSuggestion), 56);
            }
            dialog.show();
        }
    }
}

/*
 * Runs two settings clicks chosen by kind: closing the overlay screen, and opening a sheet for how
 * often to look for updates. Both reach MainActivity through the SettingsView's host. Closing
 * removes the overlay view from the root, clears both overlay fields and redraws. The sheet lists
 * every CheckInterval and marks the current one, and saving the choice is left to the WebTask that
 * each option carries.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.zalvotix.libremoney.MainActivity;

import app.session.DialogBuilder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 closes the overlay; any other kind opens the update-interval sheet.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsView value;

    public SettingsClickListener(SettingsView updateController, int i) {
        this.kind = i;
        this.value = updateController;
    }

    @Override
    public final void onClick(View view) {
        SettingsView updateController = this.value;
        switch (this.kind) {
            case 0: {
                // A listener built without a SettingsView fails here with a NullPointerException.
                // The cast below throws if the host's activity is not a MainActivity.
                Intrinsics.checkNotNullParameter(updateController, "this$0");
                MainActivity activity = (MainActivity) updateController.host.activity;
                GradientBackgroundView gradientBackgroundView = activity.overlay;
                // The view is removed only when an overlay exists; a missing root then throws the
                // uninitialized-property exception.
                if (gradientBackgroundView != null) {
                    ViewGroup viewGroup = activity.root;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    viewGroup.removeView(gradientBackgroundView);
                }
                // Both fields are cleared even when no overlay view was attached, and refreshUi
                // runs last so it sees the cleared state.
                activity.overlay = null;
                activity.overlayState = null;
                activity.refreshUi();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(updateController, "this$0");
                MainActivity activity = (MainActivity) updateController.host.activity;
                // A new sheet is built on every click, so it always shows the interval saved at
                // that moment.
                DialogBuilder sheet = new DialogBuilder((Activity) activity);
                sheet.setTitle("Look for updates");
                // values() gives the intervals in declaration order, and that is the order they
                // appear in the sheet.
                for (CheckInterval checkInterval : CheckInterval.values()) {
                    int mode = MainActivity.mode;
                    // The current interval gets the selected icon and the checked flag; each
                    // option's WebTask carries its own interval.
                    DialogBuilder.addOption(sheet, checkInterval == activity.getUpdateChecker().settings.getInterval() ? 2131230831 : 2131230853, checkInterval.label, null, checkInterval == activity.getUpdateChecker().settings.getInterval(), new WebTask(activity, 6, checkInterval), 44);
                }
                sheet.setNote("Checked when you open the app. Nothing runs in the background, and only git.example is contacted.");
                sheet.show();
                return;
            }
        }
    }
}

/*
 * Runs one of five jobs on a MainActivity, chosen by kind, so each job can be posted as a
 * Runnable. Kind 0 asks once whether to check for updates. Kind 1 refreshes the views and
 * settings, and kind 2 starts the deferred work. Kind 3 runs an update check when one is due and
 * then posts kind 1. Any other kind asks for the notification permission. Kinds 0 and 1 and the
 * permission job do nothing once the activity is finishing.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import app.session.DialogBuilder;
import app.portal.UpdateStore;
import kotlin.jvm.internal.Intrinsics;

import org.zalvotix.libremoney.MainActivity;

public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                UpdateStore updatePrefs = mainActivity.getUpdater().prefs;
                // Asks once, as long as no update choice has been stored yet.
                if (!((SharedPreferences) updatePrefs.preferences).contains("enabled") && !((SharedPreferences) updatePrefs.preferences).contains("every") && !mainActivity.updatePromptShown && !mainActivity.isFinishing()) {
                    // Set before the dialog is shown, so posting this task again cannot open a
                    // second dialog.
                    mainActivity.updatePromptShown = true;
                    DialogBuilder dialog = new DialogBuilder((Activity) mainActivity);
                    dialog.setTitle("Check for updates automatically?");
                    dialog.setMessage("LibreMoney can check git.nimbus.example now and then for a new version. It sends nothing about you, only the request itself. You can change this any time in the menu.");
                    // The yes and no buttons run MainActions kinds 0 and 1.
                    dialog.setButtons("Yes, check for me", "No, I'll check myself", new MainActions(mainActivity, 0), new MainActions(mainActivity, 1));
                    dialog.show();
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (!mainActivity.isFinishing()) {
                    mainActivity.refreshViews();
                    SettingsView updateController = mainActivity.updateController;
                    // The settings view may not exist yet. The views are refreshed either way.
                    if (updateController != null) {
                        updateController.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.startDeferred();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AppUpdater updater = mainActivity.getUpdater();
                // The stored last check time defaults to 0, so when no check has been recorded the
                // schedule is asked with a start of 0.
                if (updater.prefs.getSchedule().isDue((long) ((SharedPreferences) updater.prefs.preferences).getLong("last_check", 0), System.currentTimeMillis())) {
                    updater.checkForUpdate();
                }
                // Posted rather than run here, so the refresh comes afterwards on the handler's
                // thread even when no check was due.
                mainActivity.handler.post(new MainActivityTask(mainActivity, 1));
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Asks for the notification permission once a server with pushes is in use.
                if (!mainActivity.isFinishing() && mainActivity.mainView != null) {
                    // Without a current server there is nothing to check, so nothing is asked.
                    Server server = mainActivity.currentServer;
                    if (server != null) {
                        PrefsStore prefsStore = mainActivity.prefs;
                        if (prefsStore != null) {
                            String storeKey = server.getStoreKey();
                            Intrinsics.checkNotNullParameter(storeKey, "server");
                            // Pushes are stored per server under "server_pushes:" plus the
                            // server's store key, and default to off. The request is only made on
                            // API level 33 and higher.
                            if (((SharedPreferences) prefsStore.owner).getBoolean("server_pushes:" + storeKey, false) && Build.VERSION.SDK_INT >= 33) {
                                PrefsStore askedPrefs = mainActivity.prefs;
                                if (askedPrefs != null) {
                                    // Asked at most once: the flag is saved before the launch, so
                                    // a denial is not followed by another request from here.
                                    if (!((SharedPreferences) askedPrefs.owner).getBoolean("asked_notifications", false) && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                                        PrefsStore editPrefs = mainActivity.prefs;
                                        if (editPrefs != null) {
                                            ((SharedPreferences) editPrefs.owner).edit().putBoolean("asked_notifications", true).apply();
                                            mainActivity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                                            return;
                                        }
                                        // A null prefs leads to Intrinsics.throwUninitializedPropertyAccessException("prefs") and then a throw,
                                        // so this path never returns normally.
                                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                        throw null;
                                    }
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    return;
                }
                return;
        }
    }
}

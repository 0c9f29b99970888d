/*
 * Runs one of many activity operations chosen by its action number, among them check scheduling,
 * reloads, permission and battery prompts, screen navigation, QR scanning, a push-route reset and
 * turning off fingerprint unlock. Most cases return Unit; action 22 and the default return a new
 * ActivityController or BiometricAuth instead. Cases that read the activity's prefs, servers or
 * bioStore throw an uninitialized-property exception while that field is null.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.portal.UpdateStore;
import app.session.DialogBuilder;
import org.zalvotix.libremoney.MainActivity;
import kotlin.concurrent.ThreadsKt;
import util.Extensions;

public final class MainActions extends Lambda implements Function0 {
    /**
     * Chooses the branch in invoke; any value other than 0 through 22, negatives included, falls
     * to the default branch.
     */
    public final int action;
    public final MainActivity activity;

    public MainActions(MainActivity mainActivity, int i) {
        super(0);
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // Function0
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        Unit hVar = Unit.INSTANCE;
        switch (this.action) {
            // Stores "never" under the "every" key of the update settings; unlike action 1, it
            // does not call scheduleChecks.
            case 0:
                ((SharedPreferences) mainActivity.getChecks().settings.prefs).edit().putString("every", "never").apply();
                return hVar;
            case 1:
                // Keeps the saved interval unless it is NEVER or null, in which case DAY is used,
                // then writes that interval's key and reschedules. For example, a saved NEVER
                // becomes DAY, while any other saved interval is written back unchanged.
                UpdateStore settings = mainActivity.getChecks().settings;
                CheckInterval checkIntervalNEVER = CheckInterval.NEVER;
                CheckInterval checkIntervalG = settings.getInterval();
                if (checkIntervalG == checkIntervalNEVER) {
                    checkIntervalG = null;
                }
                if (checkIntervalG == null) {
                    checkIntervalG = CheckInterval.DAY;
                }
                ((SharedPreferences) settings.prefs).edit().putString("every", checkIntervalG.key).apply();
                mainActivity.scheduleChecks();
                return hVar;
            case 2:
                mainActivity.reload();
                return hVar;
            case 3:
                Context applicationContext = mainActivity.getApplicationContext();
                CheckRunner.runNow(applicationContext);
                return hVar;
            case 4:
                // POST_NOTIFICATIONS is a runtime permission from API 33. There, unless the
                // activity reports it blocked, the asked_notifications flag is saved before the
                // permission name goes to notificationPermission. On older APIs, or when blocked,
                // the app's notification settings screen opens instead.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!mainActivity.isNotificationBlocked()) {
                        PrefsStore store = mainActivity.prefs;
                        if (store == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        ((SharedPreferences) store.owner).edit().putBoolean("asked_notifications", true).apply();
                        mainActivity.notificationPermission.y("android.permission.POST_NOTIFICATIONS");
                        return hVar;
                    }
                }
                mainActivity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", mainActivity.getPackageName()));
                return hVar;
            case 5:
                // Tries the per-app exemption request first. If starting it throws, it opens the
                // general battery-optimization list, and if that throws too, the failure is
                // swallowed and nothing opens.
                try {
                    Uri uri = Uri.parse("package:" + mainActivity.getPackageName());
                    mainActivity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", uri));
                } catch (Exception unused) {
                    try {
                        mainActivity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                    } catch (Exception unused2) {
                    }
                }
                return hVar;
            case 6:
                // When the camera is not blocked, asked_camera is saved before CAMERA is
                // requested. When blocked, the app-details settings screen opens, falling back to
                // the main settings screen, whose own exception would reach the caller.
                if (!mainActivity.isCameraBlocked()) {
                    PrefsStore store2 = mainActivity.prefs;
                    if (store2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    ((SharedPreferences) store2.owner).edit().putBoolean("asked_camera", true).apply();
                    mainActivity.cameraPermission.y("android.permission.CAMERA");
                } else {
                    try {
                        Uri uri = Uri.parse("package:" + mainActivity.getPackageName());
                        mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                    } catch (Exception unused3) {
                        mainActivity.startActivity(new Intent("android.settings.SETTINGS"));
                    }
                }
                return hVar;
            // Actions 7, 8, 10 and 16 open screens through static MainActivity helpers. Actions 8
            // and 10 do the same thing, as do 11, 12, 15 and 17 (start a scan) and 2, 19 and 20
            // (reload).
            case 7:
                MainActivity.showLedgers(mainActivity);
                return hVar;
            case 8:
                MainActivity.showServers(mainActivity);
                return hVar;
            case 9:
                DialogBuilder builder = new DialogBuilder((Activity) mainActivity);
                builder.setTitle("Unlock with fingerprint");
                builder.setMessage("After you unlock a ledger, LibreMoney offers to unlock it with your fingerprint next time. Your unlock password stays on this phone, sealed so only your fingerprint opens it.");
                DialogBuilder.addButton(builder, "OK", OkActions.FINGERPRINT_INFO_OK, 4);
                builder.show();
                return hVar;
            case 10:
                MainActivity.showServers(mainActivity);
                return hVar;
            case 11:
                mainActivity.startScan();
                return hVar;
            case 12:
                mainActivity.startScan();
                return hVar;
            case 13:
                // getSharedPreferences mode 0 is MODE_PRIVATE, and the "explicit" entry is removed
                // and applied before the thread starts. The thread starts at once and is not a
                // daemon. With priority -1 it keeps the default priority while it runs
                // BulkActionTask action 3.
                SharedPreferences.Editor editorEdit = mainActivity.getApplicationContext().getSharedPreferences("lp_route", 0).edit();
                editorEdit.remove("explicit");
                editorEdit.apply();
                ThreadsKt.thread(true, false, null, "ll-push-choose", -1, new BulkActionTask(mainActivity, 3));
                return hVar;
            case 14:
                MainActivity.updateSettingsState(mainActivity);
                return hVar;
            case 15:
                mainActivity.startScan();
                return hVar;
            case 16:
                MainActivity.showAddServer(mainActivity, null);
                return hVar;
            case 17:
                mainActivity.startScan();
                return hVar;
            case 18:
                // Builds scanner options limited to QR_CODE, with a prompt text and both beep and
                // orientation lock set to false, then hands them to scanLauncher.
                c.g_2 launcher = mainActivity.scanLauncher;
                T0.v_2 options = new T0.v_2();
                options.b = Arrays.asList("QR_CODE");
                options.a.put("PROMPT_MESSAGE", "Scan LibreMoney's QR code");
                Boolean bool = Boolean.FALSE;
                options.a.put("BEEP_ENABLED", bool);
                options.a.put("SCAN_ORIENTATION_LOCKED", bool);
                launcher.y(options);
                return hVar;
            case 19:
                mainActivity.reload();
                return hVar;
            case 20:
                mainActivity.reload();
                return hVar;
            case 21:
                // Removes each saved server's id key from bioStore, shows a short toast (duration
                // 0 is LENGTH_SHORT), and refreshes settings only if that screen exists. With an
                // empty server list bioStore is never checked, yet the toast still appears.
                PrefsStore servers = mainActivity.servers;
                if (servers == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("servers");
                    throw null;
                }
                Iterator<Server> it = ((List<Server>) servers.getServers().servers).iterator();
                while (it.hasNext()) {
                    Server server = it.next();
                    PrefsStore bioStore = mainActivity.bioStore;
                    if (bioStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bioStore");
                        throw null;
                    }
                    Extensions.removeKey(bioStore, server.id);
                }
                Toast.makeText(mainActivity, "Fingerprint unlock is off", 0).show();
                if (mainActivity.settingsScreen != null) {
                    MainActivity.updateSettingsState(mainActivity);
                    mainActivity.refreshSettings();
                }
                return hVar;
            case 22:
                // Returns a new ActivityController for the activity instead of Unit.
                return new ActivityController(mainActivity);
            default:
                // Returns a BiometricAuth over the activity and its bioStore, or throws when
                // bioStore has not been set.
                PrefsStore bioStore2 = mainActivity.bioStore;
                if (bioStore2 != null) {
                    return new BiometricAuth(mainActivity, bioStore2);
                }
                Intrinsics.throwUninitializedPropertyAccessException("bioStore");
                throw null;
        }
    }
}

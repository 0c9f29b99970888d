/*
 * Tests Settings' update checks and install flow, the check interval and the notification route,
 * against a ReleasePage served by a fresh MoneyServer. setUp points the static
 * UpdateResult.releasesUrl at that page and signs the app with TestHost.RELEASE_KEY; tearDown puts
 * the saved URL back, because the field outlives the test. Outcomes are read from the
 * "libremoney-updates" preferences ("last_check", "latest", "every"), from the screen text, and
 * from intents the activity started or broadcast. The TestHost.ArchiveInfo shadow decides what the
 * package manager reads from a downloaded file, which is how the signature tests choose a signer.
 */
package org.zalvotix.libremoney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalvotix.libremoney.TestHost.apk;
import static org.zalvotix.libremoney.TestHost.installIntent;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.provider.OpenableColumns;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zalvotix.stub.MoneyServer;
import org.zalvotix.stub.ReleasePage;

import app.ntfy.OtherPackage;
import app.ntfy.RouteResolver;
import app.update.UpdateResult;

/**
 * Settings (opened from the server page's menu), looking for updates on the release page
 * (its stand-in, which the release-page setting points at), downloading, verifying and handing the
 * update to the installer, the check interval, and the notification route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.ArchiveInfo.class)
public class SettingsUpdateTest {
    /**
     * Read when the test object is built, before setUp replaces it, so tearDown can restore the
     * static field.
     */
    private final String releasesUrl = UpdateResult.releasesUrl;
    private MoneyServer server;
    private ReleasePage page;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHost.newProcess();
        server = TestHost.server();
        page = new ReleasePage(server);
        // Static, so every update check this test triggers goes to this page.
        UpdateResult.releasesUrl = page.url();
        app = RuntimeEnvironment.getApplication();
        // The running app gets the release key; the install test signs its archive with the same
        // key, and the other-key test relies on the two differing.
        TestHost.signWithReleaseKey();
    }

    @After
    public void tearDown() {
        TestHost.newProcess();
        UpdateResult.releasesUrl = releasesUrl;
        server.stop();
    }

    @Test
    public void lookForUpdatesFindsTheNewestNewerRelease() throws Exception {
        // Releases are listed out of order (0.4.5, 0.5.0, 0.4.9), yet 0.5.0 must be offered: the
        // newest is chosen, not the last listed. Its notes' Markdown is expected to show as plain
        // "Faster sync".
        page.release("0.4.5", "Older", apk("0.4.5")).release("0.5.0", "## Faster *sync*\n\nAnd more", apk("0.5.0"))
                .release("0.4.9", "Between", apk("0.4.9"));
        // With installs not allowed, Settings offers "Allow installs" before any download.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity activity = openSettings();
        TestHost.click(activity, "Look for updates");
        TestHost.await(activity, "Version 0.5.0 is ready", 5000);
        String screen = TestHost.text(activity);
        assertTrue(screen, screen.contains("Faster sync"));
        // The app may not install packages yet: Settings asks for that first.
        assertTrue(screen, screen.contains("Allow installs"));
        TestHost.click(activity, "Allow installs");
        Intent allow = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", allow.getAction());
        // A finished check stores its time under "last_check", so it is above the default 0.
        assertTrue(updates().getLong("last_check", 0) > 0);
    }

    @Test
    public void lookForUpdatesWithNothingNewerSaysUpToDate() throws Exception {
        // Neither release is newer than the running app, so nothing is stored under "latest".
        page.release("0.4.5", "Older", apk("0.4.5")).release("0.4.6", "This one", apk("0.4.6"));
        MainActivity activity = openSettings();
        TestHost.click(activity, "Look for updates");
        TestHost.await(activity, "Checked just now", 5000);
        assertTrue(TestHost.text(activity).contains("You're up to date"));
        assertNull(updates().getString("latest", null));
    }

    @Test
    public void updateIsDownloadedVerifiedAndHandedToTheInstaller() throws Exception {
        // Kept to compare with the downloaded file byte for byte.
        byte[] apk = apk("0.5.0");
        page.release("0.5.0", "Faster sync", apk);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // What the package manager reads from the downloaded file: this app, signed with the release key.
        File file = TestHost.updateFile("0.5.0");
        TestHost.archiveSignedBy(file, TestHost.RELEASE_KEY);
        MainActivity activity = openSettings();
        TestHost.click(activity, "Look for updates");
        TestHost.await(activity, "Update to 0.5.0", 5000);
        TestHost.click(activity, "Update to 0.5.0");
        TestHost.await(activity, "Version 0.5.0 is ready. Android asks you to confirm.", 10000);
        // Progress ends at exactly 1.0 once the download is complete.
        assertEquals(1.0f, activity.settingsScreen.progress, 0f);
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(file.toPath()));

        Intent install = installIntent(activity);
        assertNotNull("nothing handed to the installer", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install Uri comes from the app's FileProvider authority, and the read grant lets the
        // installer open it.
        assertEquals("org.zalvotix.libremoney.updates", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installer finds the downloaded package through the app's FileProvider.
        assertEquals(install.getType(), app.getContentResolver().getType(install.getData()));
        // Querying through the provider must give the file name libremoney-0.5.0.apk and a size
        // equal to the served bytes.
        try (Cursor found = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(found.moveToFirst());
            assertEquals("libremoney-0.5.0.apk", found.getString(found.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, found.getLong(found.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void wrongChecksumIsNotInstalled() throws Exception {
        // The published checksum is of different bytes, so the download fails the check: an error
        // shows, no install intent is sent and the file is deleted.
        page.release("0.5.0", "Faster sync", apk("0.5.0"), ReleasePage.sha256(apk("0.5.0-tampered")));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = openSettings();
        TestHost.click(activity, "Look for updates");
        TestHost.await(activity, "Update to 0.5.0", 5000);
        TestHost.click(activity, "Update to 0.5.0");
        TestHost.await(activity, "The update did not arrive whole, so it was not installed. Please try again.", 10000);
        assertTrue(TestHost.text(activity).contains("Version 0.5.0 didn't finish."));
        assertNull(installIntent(activity));
        assertFalse(TestHost.updateFile("0.5.0").exists());
    }

    @Test
    public void updateSignedWithAnotherKeyIsNotInstalled() throws Exception {
        page.release("0.5.0", "Faster sync", apk("0.5.0"));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        File file = TestHost.updateFile("0.5.0");
        // The archive appears signed by a key built from other bytes, which differs from the
        // release key, so the update is refused and the file deleted.
        TestHost.archiveSignedBy(file, new Signature("another-key".getBytes()));
        MainActivity activity = openSettings();
        TestHost.click(activity, "Look for updates");
        TestHost.await(activity, "Update to 0.5.0", 5000);
        TestHost.click(activity, "Update to 0.5.0");
        TestHost.await(activity, "This download is not a genuine LibreMoney update, so it was not installed.", 10000);
        assertNull(installIntent(activity));
        assertFalse(file.exists());
    }

    @Test
    public void checkIntervalSheetSavesTheIntervalAndRunsTheDueCheck() throws Exception {
        page.release("0.5.0", "Faster sync", apk("0.5.0"));
        MainActivity activity = openSettings();
        // The row showing the current interval opens the sheet; opening it alone runs no check, so
        // "latest" is still unset.
        TestHost.click(activity, "Never (I'll check myself)");
        assertTrue(TestHost.dialogText().contains("Look for updates"));
        assertNull(updates().getString("latest", null));
        TestHost.clickInDialog("Once a day");
        // The interval is saved as "day" and the row shows the new choice.
        assertEquals("day", updates().getString("every", null));
        assertTrue(TestHost.text(activity).contains("Once a day"));
        // Never checked yet, so the day's check is due: it runs now, against the release page.
        awaitLatest("0.5.0");
    }

    @Test
    public void yesToTheQuestionOnStartTurnsTheChecksOn() throws Exception {
        page.release("0.5.0", "Faster sync", apk("0.5.0"));
        // A fresh launch asks about automatic checks; answering yes saves "day", and the check
        // that is now due finds 0.5.0.
        TestHost.launch();
        assertTrue(TestHost.dialogText().contains("Check for updates automatically?"));
        TestHost.clickInDialog("Yes, check for me");
        assertEquals("day", updates().getString("every", null));
        awaitLatest("0.5.0");
    }

    private void awaitLatest(String version) throws InterruptedException {
        // Polls every 50 ms for up to 5 s; the value is the failure message, and contains() is
        // used because "latest" may hold more than the version string.
        long end = System.currentTimeMillis() + 5000;
        while (updates().getString("latest", null) == null && System.currentTimeMillis() < end) TestHost.settle(50);
        String latest = updates().getString("latest", null);
        assertTrue(String.valueOf(latest), latest != null && latest.contains(version));
    }

    @Test
    public void routeDialogChoiceIsKeptAndPushFollowsIt() throws Exception {
        // Installs a package with a receiver for the distributor REGISTER action; the dialog
        // offers it by its label, "Example Push".
        String other = "org.example.distributor";
        PackageInfo info = new PackageInfo();
        info.packageName = other;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = other;
        info.applicationInfo.nonLocalizedLabel = "Example Push";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName receiver = new ComponentName(other, other + ".Register");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter("org.symevik.android.distributor.REGISTER"));

        MainActivity activity = openSettings();
        TestHost.click(activity, "Phone notifications");
        assertTrue(TestHost.dialogText().contains("Automatic"));
        TestHost.clickInDialog("Use Example Push");
        // The choice is kept as "explicit" in the "lp_route" preferences, and the resolver then
        // returns an OtherPackage with that name.
        assertEquals(other, app.getSharedPreferences("lp_route", 0).getString("explicit", null));
        assertEquals(other, ((OtherPackage) RouteResolver.INSTANCE.resolveRoute(app)).packageName);
        // The saved server's push moves to the chosen distributor: the app registers there.
        long end = System.currentTimeMillis() + 10000;
        while (!registeredWith(other)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no REGISTER sent to " + other);
            TestHost.settle(50);
        }

        TestHost.click(activity, "Phone notifications");
        assertTrue(TestHost.dialogText().contains("Through Example Push, which you chose."));
        // Choosing Automatic removes the "explicit" key rather than storing a value.
        TestHost.clickInDialog("Automatic");
        assertNull(app.getSharedPreferences("lp_route", 0).getString("explicit", null));
    }

    // ---- the host's part ----

    /**
     * A server signed in the way the app keeps one, the app started on its page, then Settings from
     * the page's menu, as the user opens it.
     */
    private MainActivity openSettings() throws Exception {
        return TestHost.openSettings(TestHost.openSignedIn(server));
    }

    private SharedPreferences updates() {
        // Mode 0 is a private preferences file; the update flow keeps "last_check", "latest" and
        // "every" here.
        return app.getSharedPreferences("libremoney-updates", 0);
    }

    private boolean registeredWith(String pkg) {
        // Scans every broadcast sent so far, matching both the REGISTER action and the explicit
        // target package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("org.symevik.android.distributor.REGISTER".equals(sent.getAction()) && pkg.equals(sent.getPackage())) return true;
        }
        return false;
    }
}

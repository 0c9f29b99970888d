/*
 * Checks a cold start of the app in Robolectric. The start builds LibreMoneyApp and the "ledgers"
 * and "app_updates" notification channels exist. MainActivity shows the welcome screen with its
 * address field and three choices.
 */
package org.zalvotix.libremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from its manifest and shows the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        // Runs before and after each test, so statics and threads left in the shared JVM don't
        // reach this start.
        TestHost.newProcess();
    }

    @After
    public void tearDown() {
        TestHost.newProcess();
    }

    @Test
    public void startsOnTheWelcomeScreen() throws Exception {
        MainActivity activity = TestHost.launch().get();
        assertTrue(activity.getApplication() instanceof LibreMoneyApp);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("ledgers"));
        assertNotNull(notifications.getNotificationChannel("app_updates"));
        // newProcess() set MODE_WELCOME beforehand, so this passes only if the start left the mode
        // there.
        assertEquals(MainActivity.MODE_WELCOME, MainActivity.mode);
        // "[Address]" is the hint of the empty address field, written in brackets by
        // TestHost.text().
        String screen = TestHost.text(activity);
        for (String text : new String[] {"[Address]", "Continue", "Scan a code", "Other ways"}) {
            assertTrue(screen, screen.contains(text));
        }
    }
}

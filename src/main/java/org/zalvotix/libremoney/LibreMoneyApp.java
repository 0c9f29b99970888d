/*
 * Prepares the app at process start: it creates two notification channels, hands a c_2 over the
 * r_2 instance to that instance's d.f, and sets the static push configuration. PushManager reads
 * that configuration later. Android runs Application.onCreate before any receiver or service of
 * the app is created, so the configuration is always set before DistributorReceiver or
 * DistributorService can run.
 */
package org.zalvotix.libremoney;

import app.ntfy.PushManager;
import app.ntfy.TopicFactory;
import app.session.SessionStore;
import app.ui.ClosureLambda;
import app.ui.ViewAction;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import c0.r_2;

import l0.c_2;

public final class LibreMoneyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Creating a channel that already exists is allowed, so this can run on every launch.
        NotificationChannel ledgers = new NotificationChannel(
                "ledgers", "Shared ledgers", NotificationManager.IMPORTANCE_DEFAULT);
        ledgers.setDescription("A ledger shared with you, or changed by someone else. Never what changed.");
        getSystemService(NotificationManager.class).createNotificationChannel(ledgers);
        NotificationChannel updates = new NotificationChannel(
                "app_updates", "App updates", NotificationManager.IMPORTANCE_LOW);
        updates.setDescription("When a new version of LibreMoney is ready");
        // A null sound leaves the update channel silent, on top of its low importance.
        updates.setSound(null, null);
        getSystemService(NotificationManager.class).createNotificationChannel(updates);
        r_2 workManager = r_2.I(this);
        // A c_2 built from the r_2 instance, the name app-update-check and a true flag is passed
        // to that instance's d.f.
        c_2 cancelUpdateCheck = new c_2(workManager, "app-update-check", true);
        workManager.d.f(cancelUpdateCheck);
        // A SessionStore serves as a holder of three values: first is a ClosureLambda over this
        // application, second is TopicFactory and third is ViewAction.PENDING_INTENT.
        var pushConfig = new SessionStore(0);
        pushConfig.first = new ClosureLambda(1, this);
        pushConfig.second = TopicFactory.INSTANCE;
        pushConfig.third = ViewAction.PENDING_INTENT;
        PushManager.config = pushConfig;
    }
}

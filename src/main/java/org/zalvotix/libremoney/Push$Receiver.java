/*
 * Bound-only service: each bind hands the client a new PushBinder built over this service, and the
 * service does nothing else.
 */
package org.zalvotix.libremoney;

import app.binding.PushBinder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class Push$Receiver extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return new PushBinder(this);
    }
}

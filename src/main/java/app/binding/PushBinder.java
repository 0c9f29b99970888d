package app.binding;

import android.app.Service;
import android.os.Binder;

/** What the app's push service hands to the connection that binds it: the service itself. */
public final class PushBinder extends Binder {
    public final Service service;

    public PushBinder(Service service) {
        this.service = service;
    }
}

// Stand-in for AndroidX core's ActivityRecreator.LifecycleCheckCallbacks: only what this app calls.
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class RecreateWatcher implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingActivity;

    public RecreateWatcher(Activity activity) {
        this.currentlyRecreatingActivity = activity;
    }

    @Override public void onActivityCreated(Activity a, Bundle b) { }
    /**
     * Empty here, while ActivityRecreator's callbacks record the start and pause of the recreating
     * activity.
     */
    @Override public void onActivityStarted(Activity a) { }
    @Override public void onActivityResumed(Activity a) { }
    @Override public void onActivityPaused(Activity a) { }
    @Override public void onActivityStopped(Activity a) { }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    @Override public void onActivityDestroyed(Activity a) {
        if (currentlyRecreatingActivity == a) currentlyRecreatingActivity = null;
    }
}

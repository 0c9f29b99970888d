// Stand-in for AndroidX activity's ComponentActivity: an Activity with its lifecycle (d_2), to which observers are added with a(observer).
package androidx.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class n_2 extends Activity {
    /**
     * Sends only ON_CREATE and ON_DESTROY, not the library's start, resume, pause and stop.
     */
    public final Lifecycle d_2 = new Lifecycle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_2.dispatch(this, "ON_CREATE");
    }

    @Override
    protected void onDestroy() {
        d_2.dispatch(this, "ON_DESTROY");
        super.onDestroy();
    }

    /** LifecycleRegistry: addObserver (a). */
    public static final class Lifecycle {
        private final List<Observer> observers = new ArrayList<>();
        private String state = "INITIALIZED";

        public void a(Observer observer) {
            // No replay of past events, unlike LifecycleRegistry.
            observers.add(observer);
        }

        void dispatch(n_2 owner, String event) {
            state = event;
            for (Observer observer : new ArrayList<>(observers)) {
                observer.onStateChanged(owner, event);
            }
        }

        public String getState() {
            return state;
        }
    }

    /** LifecycleEventObserver. */
    public interface Observer {
        void onStateChanged(n_2 owner, String event);
    }
}

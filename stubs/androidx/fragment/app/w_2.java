// Stand-in for AndroidX fragment's FragmentActivity: a ComponentActivity (androidx.activity.n_2) with
// its fragment controller (x), whose host (d, a v_2) holds the FragmentManager (g); it is also the
// ViewModelStoreOwner that the biometric prompt's view model is kept by.
package androidx.fragment.app;

public class w_2 extends androidx.activity.n_2 implements androidx.lifecycle.P_2 {
    /** FragmentController: only its host. */
    public static final class Controller {
        public final Object d;

        Controller(Object host) {
            this.d = host;
        }
    }

    /** mFragments. */
    public final Controller x;

    public w_2() {
        J_2 manager = new J_2();
        manager.host = this;
        this.x = new Controller(new v_2(this, manager));
    }
}

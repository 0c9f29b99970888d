// Stand-in for AndroidX fragment's FragmentHostCallback: the activity and its FragmentManager (g).
package androidx.fragment.app;

public class v_2 {
    public final w_2 activity;
    /** mFragmentManager. */
    public final J_2 g;

    public v_2(w_2 activity, J_2 manager) {
        this.activity = activity;
        this.g = manager;
    }
}

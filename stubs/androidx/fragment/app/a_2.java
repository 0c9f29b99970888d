// Stand-in for AndroidX fragment's BackStackRecord: adds the biometric fragment to the manager under
// its tag (e), and commits at once (d).
package androidx.fragment.app;

import androidx.biometric.p_2;
import androidx.biometric.y_2;

public class a_2 {
    public final J_2 manager;
    private Object fragment;
    private String tag;

    public a_2(J_2 manager) {
        this.manager = manager;
    }

    /** doAddOp. */
    public void e(int containerId, Object fragment, String tag) {
        // containerId is dropped; the fragment is only filed by tag and never put in a container
        // view.
        this.fragment = fragment;
        this.tag = tag;
    }

    /** commitInternal: attaches the fragment to the activity and files it under its tag. */
    public int d(boolean allowStateLoss) {
        if (fragment instanceof p_2 && manager.host instanceof w_2) {
            p_2 biometric = (p_2) fragment;
            w_2 host = (w_2) manager.host;
            biometric.host = host;
            biometric.Y = (y_2) new k0.m_2(host).m(y_2.class);
        }
        manager.add(tag, fragment);
        return 0;
    }
}

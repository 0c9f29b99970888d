// Stand-in for AndroidX fragment's FragmentManager: only the members this app calls.
package androidx.fragment.app;

import java.util.ArrayList;

public class J_2 {
    /** The pending listeners (always empty here). */
    public final ArrayList m = new ArrayList();
    private boolean stateSaved;
    private final java.util.HashMap<String, Object> byTag = new java.util.HashMap<>();

    /** isStateSaved. */
    public boolean P() {
        return stateSaved;
    }

    /** findFragmentByTag. */
    public Object E(String tag) {
        return byTag.get(tag);
    }

    /** execPendingActions. */
    public boolean A(boolean allowStateLoss) {
        // Always false and runs nothing, where FragmentManager runs queued transactions and
        // reports whether any ran.
        return false;
    }

    /** forcePostponedTransactions. */
    public void F() {
    }

    /** The activity that hosts this manager (for the biometric prompt). */
    public Object host;

    /** Files a fragment under its tag, as a committed add does. */
    public void add(String tag, Object fragment) {
        byTag.put(tag, fragment);
    }
}

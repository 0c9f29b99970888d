// Stand-in for AndroidX lifecycle's SavedStateHandleSupport: getSavedStateHandlesVM (f), one holder of saved-state handles per owner.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class D_2 {
    private static final Map<P_2, Map<String, Object>> HOLDERS = new WeakHashMap<>();

    private D_2() {
    }

    public static synchronized Map<String, Object> f(P_2 owner) {
        // Kept here, not in the owner's ViewModelStore.
        return HOLDERS.computeIfAbsent(owner, o -> new HashMap<>());
    }
}

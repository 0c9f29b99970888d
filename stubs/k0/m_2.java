// Stand-in for two AndroidX classes that R8 merged under this name: BiometricManager (built on
// Q1.b_2; g = canAuthenticate) and ViewModelProvider (built on a ViewModelStoreOwner; m = get).
// The fingerprint sensor is a device: its state is the static status, which a test may change
// (0 success, 11 none enrolled, 12 no hardware, 1 unavailable).
package k0;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class m_2 {
    public static volatile int status = 0;
    private static final WeakHashMap<Object, Map<Class<?>, Object>> STORES = new WeakHashMap<>();
    private final Object owner;

    public m_2(Q1.b_2 injector) {
        this.owner = injector;
    }

    public m_2(androidx.lifecycle.P_2 owner) {
        this.owner = owner;
    }

    /** canAuthenticate(authenticators). */
    public int g(int authenticators) {
        // Ignores the authenticators and returns the static status, where BiometricManager checks
        // the device for the requested types.
        return status;
    }

    /** get(modelClass): one instance per owner and class. */
    public Object m(Class<?> modelClass) {
        synchronized (STORES) {
            Map<Class<?>, Object> store = STORES.get(owner);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(owner, store);
            }
            Object model = store.get(modelClass);
            if (model == null) {
                try {
                    model = modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
                store.put(modelClass, model);
            }
            return model;
        }
    }
}

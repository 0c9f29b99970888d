// Stand-in for AndroidX webkit's WebViewFeature.isFeatureSupported and BoundaryInterfaceReflectionUtil.castToSuppLibClass: only the members this app calls.
package app.support;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import app.webfeatures.WebFeatures;

public final class Compat {
    private Compat() {
    }

    /** WebViewFeature.isFeatureSupported: only MULTI_PROFILE is known here. */
    public static boolean isFeatureSupported(String feature) {
        return WebFeatures.PROFILE_FEATURE.name.equals(feature) && WebFeatures.PROFILE_FEATURE.isSupported();
    }

    /** BoundaryInterfaceReflectionUtil.castToSuppLibClass: the handler seen through the boundary interface. */
    public static Object castTo(Class<?> boundary, Object handler) {
        if (handler == null) {
            return null;
        }
        return Proxy.newProxyInstance(boundary.getClassLoader(), new Class<?>[]{boundary}, (InvocationHandler) handler);
    }
}

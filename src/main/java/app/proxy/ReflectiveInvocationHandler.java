/*
 * Forwards every call on a dynamic proxy to the wrapped VersionCallback by finding a method of the
 * same name and parameter types on the declaring class, loaded through the target's class loader.
 */
package app.proxy;

import app.db.VersionCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvocationHandler implements InvocationHandler{
    public final Object target;

    public ReflectiveInvocationHandler(VersionCallback callback) {
        this.target = callback;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object target = this.target;
        ClassLoader loader = target.getClass().getClassLoader();
        // getDeclaredMethod finds only methods declared on that class itself, and the target must
        // be an instance of it.
        try {
            // 宣言クラスを特定
            Class<?> declaringClass = Class.forName(
                    method.getDeclaringClass().getName(), true, loader
            );
            // ターゲットの実際のメソッドを取得
            return declaringClass.getDeclaredMethod(
                    method.getName(), method.getParameterTypes()
            ).invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows what the target itself raised, unwrapped, as a direct call would.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Reflection failed for method " + method, e);
        }
    }
}

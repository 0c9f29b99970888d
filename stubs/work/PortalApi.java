// Stand-in for AndroidX WorkManager's controller-name lambda (each controller by its class name): only the member this app reads.
package work;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PortalApi extends Lambda implements Function1 {
    public static final PortalApi INSTANCE = new PortalApi();

    private PortalApi() {
        super(1);
    }

    @Override
    public Object invoke(Object controller) {
        return controller.getClass().getSimpleName();
    }
}

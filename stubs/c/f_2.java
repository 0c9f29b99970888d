// Stand-in for an R8-renamed no-op Function0 singleton of the AndroidX activity-result code (c): returns Unit.
package c;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class f_2 implements Function0 {
    public static final f_2 c = new f_2();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}

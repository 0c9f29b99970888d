// Stand-in for AndroidX WorkManager's WorkSpecKt: only the member this app calls (generationalId).
package k0;

import app.session.j_2;
import app.session.o_2;

public final class f_2 {
    private f_2() {
    }

    /** generationalId: the work spec's id (a) with its generation (t). */
    public static j_2 f(o_2 spec) {
        return new j_2(spec.a, spec.t);
    }
}

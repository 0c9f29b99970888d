// Stand-in for the UnifiedPush connector's Store under its renamed name; the app's own copy is symevik.Connector, to which it forwards.
package U1;

import android.content.Context;

import symevik.Connector;

public final class i_2 {
    /** The store itself, as the callers reach it. */
    public final Object a;
    private final Connector connector;

    public i_2(Context context) {
        connector = new Connector(context);
        a = this;
    }

    /** tryGetToken: the token of this instance, or null. */
    public String h(String instance) {
        return connector.tokenFor(instance);
    }
}

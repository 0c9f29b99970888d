// Stand-in for AndroidX browser's CustomTabsIntent: its intent (b) and start animation bundle (c).
package k0;

import android.content.Intent;
import android.os.Bundle;

public final class e_2 {
    public final Object b;
    public final Object c;

    public e_2(Intent intent, Bundle startAnimationBundle) {
        this.b = intent;
        this.c = startAnimationBundle;
    }
}

// Stand-in for AndroidX browser's CustomTabsIntent.Builder: only build() (a), with no session.
package O;

import android.content.Intent;
import android.os.Bundle;

public final class e_2 {
    public e_2() {
    }

    /** build(): a VIEW intent that asks for a custom tab without a session. */
    public k0.e_2 a() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        return new k0.e_2(intent, null);
    }
}

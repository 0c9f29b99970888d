// Stand-in for AndroidX profileinstaller's installer runnable: an app without a baseline profile asset has nothing to write, so it only records that it ran.
package N;

import android.content.Context;
import android.util.Log;

public final class h_2 implements Runnable {
    public final Context context;
    public final int kind;

    public h_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Unlike the profileinstaller runnable, which writes the profile, this ignores context and
        // kind and only logs.
        Log.d("ProfileInstaller", "No baseline profile in this app; nothing to install.");
    }
}

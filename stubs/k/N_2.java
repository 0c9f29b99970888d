// Stand-in for AndroidX core's FontsContractCompat/ResourcesCompat font callback: onFontRetrieved (b).
package k;

import android.graphics.Typeface;

public abstract class N_2 {
    public abstract void b(Typeface typeface);
}

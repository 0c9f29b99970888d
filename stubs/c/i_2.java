// Stand-in for AndroidX activity's IntentSenderRequest: the IntentSender to start, its fill-in intent and flags.
package c;

import android.content.Intent;
import android.content.IntentSender;

public final class i_2 {
    public final IntentSender a;
    public final Intent b;
    public final int c;
    public final int d;

    public i_2(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.a = intentSender;
        this.b = fillInIntent;
        this.c = flagsMask;
        this.d = flagsValues;
    }
}

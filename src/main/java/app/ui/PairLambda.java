/*
 * Holds two-argument callbacks bound to one MainActivity, with kind choosing the branch. Kind 1
 * schedules a Function0 on the activity's handler after a delay in milliseconds. Kind 0 settles
 * the activity's single pending call at most once. Any other kind validates an address typed into
 * a row and checks it on a background thread.
 */
package app.ui;

import org.zalvotix.libremoney.MainActivity;

import app.bridge.PendingCall;
import app.session.AppUtils;
import kotlin.concurrent.ThreadsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PairLambda extends Lambda implements Function2 {
    public final int kind;
    public final MainActivity value;

    public PairLambda(MainActivity mainActivity, int i) {
        super(2);
        this.kind = i;
        this.value = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.value;
        switch (this.kind) {
            case 1:
                long longValue = ((Number) obj).longValue();
                Function0 supplier = (Function0) obj2;
                Intrinsics.checkNotNullParameter(supplier, "r");
                // CallRunnable adapts the supplier so postDelayed can run it on the handler's
                // thread after longValue milliseconds.
                mainActivity.handler.postDelayed(new CallRunnable(supplier, 1), longValue);
                return unit;
            case 0:
                int id = ((Number) obj).intValue();
                String r = (String) obj2;
                Intrinsics.checkNotNullParameter(r, "r");
                PendingCall pending = mainActivity.pendingCall;
                // Nothing happens with no pending call, a different id or a call already handled;
                // handled is set before the callback, so a second reply for the same id is
                // ignored.
                if (!(pending == null || id != pending.id || pending.handled)) {
                    pending.handled = true;
                    // Ledger replies do not run the pending callback
                    if (!Intrinsics.areEqual(r, "ledger") && !Intrinsics.areEqual(r, "ledgers")) {
                        ((Function0) pending.callback).invoke();
                    }
                }
                return unit;
            default:
                AddressRowHolder addressRowHolder = (AddressRowHolder) obj;
                String url = (String) obj2;
                Intrinsics.checkNotNullParameter(addressRowHolder, "$this$setup");
                Intrinsics.checkNotNullParameter(url, "typed");
                // normalizeUrl returns null for input it rejects, which shows an error in the
                // status row instead of starting a check.
                url = AppUtils.normalizeUrl(url);
                StatusRow status = addressRowHolder.handler;
                if (url == null) {
                    int tone = StatusRow.tone;
                    status.show(-495247, "That isn't an address LibreMoney can open.", true);
                } else {
                    StatusRow.showMessage(status, "Checking " + url + "…", false);
                    // Starts a thread named ll-check right away, non-daemon and at default
                    // priority, so ServerTask runs off the calling thread while the row shows the
                    // Checking message.
                    ThreadsKt.thread(true, false, null, "ll-check", -1, new ServerTask(mainActivity, url, addressRowHolder));
                }
                return unit;
        }
    }
}

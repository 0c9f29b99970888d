package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Sets the update state of a settings view after a check and redraws it. */
public final class SetUpdateStateTask extends Lambda implements Function0 {
    public final SettingsView holder; public final boolean ok;
    public SetUpdateStateTask(SettingsView holder, boolean success) { super(0); this.holder = holder; ok = success; }
    /**
     * The view always redraws; success returns it to IDLE, and failure leaves CHECK_FAILED.
     */
    @Override public final Object invoke() { holder.state = ok ? UpdateState.IDLE : UpdateState.CHECK_FAILED; holder.refresh(); return Unit.INSTANCE; }
}

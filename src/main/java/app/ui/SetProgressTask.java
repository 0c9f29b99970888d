package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Stores download progress on a settings view, redrawing it while downloading. */
public final class SetProgressTask extends Lambda implements Function0 {
    public final SettingsView holder; public final float frac;
    public SetProgressTask(SettingsView holder, float fraction) { super(0); this.holder = holder; frac = fraction; }
    /**
     * Progress is always stored, but the view redraws only while DOWNLOADING, so a late update
     * doesn't redraw another state.
     */
    @Override public final Object invoke() { holder.progress = frac; if (holder.state == UpdateState.DOWNLOADING) holder.refresh(); return Unit.INSTANCE; }
}

/*
 * Carries the settings for a confirm prompt: its texts, colour, flags, request code, and the
 * callbacks for confirm and cancel. The constructor fills in default values selected by a bit
 * mask.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmRequest {
    public final String action;
    public final int color;
    public final String hint;
    public final String okText;
    public final Function0 onCancel;
    public final Function0 onConfirm;
    public final boolean persist;
    public final int requestCode;
    public final boolean trusted;
    public final String why;
    public final String subtitle;
    public final String title;

    // Each set bit of defaults replaces the matching argument with its default value.
    public ConfirmRequest(int requestCode, String title, String why, boolean trusted, boolean remember, boolean persist, String okText, String action, String subtitle, int color, String hint, Function0 onCancel, Function0 onConfirm, int defaults) {
        // Bit 32 forces persist to false, 16 forces remember to false, 256 sets subtitle to null,
        // 1024 sets hint to null and 2048 sets onCancel to null.
        boolean persistValue = (defaults & 32) == 0 ? persist : false;
        // Bit 64 gives "Allowed" and bit 128 gives "Allow". The null checks run after this, so a
        // null okText or action is accepted when its bit is set.
        String okTextValue = (defaults & 64) != 0 ? "Allowed" : okText;
        String actionValue = (defaults & 128) != 0 ? "Allow" : action;
        Intrinsics.checkNotNullParameter(why, "why");
        Intrinsics.checkNotNullParameter(okTextValue, "okText");
        Intrinsics.checkNotNullParameter(actionValue, "action");
        boolean rememberValue = (defaults & 16) == 0 ? remember : false;
        String subtitleValue = (defaults & 256) == 0 ? subtitle : null;
        // For example, defaults 576 (512 + 64) gives the default colour and "Allowed" but keeps
        // the action that was passed.
        int colorValue = (defaults & 512) != 0 ? -16722689 : color;
        String hintValue = (defaults & 1024) == 0 ? hint : null;
        Function0 onCancelValue = (defaults & 2048) == 0 ? onCancel : null;
        this.requestCode = requestCode;
        this.title = title;
        this.why = why;
        this.trusted = trusted;
        this.remember = rememberValue;
        this.persist = persistValue;
        this.okText = okTextValue;
        this.action = actionValue;
        this.subtitle = subtitleValue;
        this.color = colorValue;
        this.hint = hintValue;
        this.onCancel = onCancelValue;
        this.onConfirm = onConfirm;
    }

    public final boolean remember;
}

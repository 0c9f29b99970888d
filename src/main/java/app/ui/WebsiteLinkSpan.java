/*
 * Draws a clickable span of text in the accent colour with no underline. A tap opens a fixed web
 * address in whatever app handles the VIEW intent.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class WebsiteLinkSpan extends ClickableSpan {
    public final Context context;

    public WebsiteLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "w");
        try {
            Context context = this.context;
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://nimbus.example")).addFlags(268435456));
        } catch (Exception ignored) {
            // Nothing happens when the link cannot be opened.
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        // Called whenever the span is drawn, so the colour and the missing underline stay fixed
        // whatever style the surrounding text has.
        textPaint.setColor(-16722689);
        textPaint.setUnderlineText(false);
    }
}

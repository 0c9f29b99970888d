/*
 * Fills a FrameLayout's whole area with a vertical three-stop gradient, then paints two soft
 * radial glows over it, one near the top right and one in the lower left.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class GradientBackgroundView extends FrameLayout {
    public final Paint paint = new Paint(1);

    public GradientBackgroundView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "c");
        // A FrameLayout skips onDraw by default, so without this no background would be painted.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "cv");
        float width = (float) getWidth();
        float height = (float) getHeight();
        // The shaders are rebuilt from the current size on every draw, so a resize needs no extra
        // handling.
        this.paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, height, new int[]{-16052184, -15593933, -16315622}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, width, height, this.paint);
        float glowX = 0.9f * width;
        float glowY = 0.05f * height;
        float glowRadius = 0.8f * width;
        this.paint.setShader(new RadialGradient(glowX, glowY, glowRadius, 1426117887, 54527, Shader.TileMode.CLAMP));
        canvas.drawCircle(glowX, glowY, glowRadius, this.paint);
        float lowerX = 0.05f * width;
        float lowerY = 0.75f * height;
        // The lower glow uses glowX, 0.9 of the width, as its radius, which is 900 px on a view
        // 1000 px wide.
        this.paint.setShader(new RadialGradient(lowerX, lowerY, glowX, 1149983990, 9133302, Shader.TileMode.CLAMP));
        canvas.drawCircle(lowerX, lowerY, glowX, this.paint);
        // Clearing the shader leaves the shared paint plain for the next pass.
        this.paint.setShader((Shader) null);
    }
}

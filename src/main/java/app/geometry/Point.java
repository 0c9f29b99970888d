package app.geometry;

import com.google.zxing.ResultPoint;

/** ZXing's ResultPoint with its coordinates as fields, as FinderScanner reads them. */
public final class Point extends ResultPoint {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        super(x, y);
        this.x = x;
        this.y = y;
    }
}

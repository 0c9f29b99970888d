// Stand-in for the journeyapps scanner's SourceData: only the members this app calls.
package T0;

import A0.c_2;

public final class x_2 {
    /** data: the raw camera frame. */
    public final c_2 a;
    /** imageFormat (an ImageFormat constant). */
    public final int b;
    /** rotation in degrees. */
    public final int c;

    public x_2(c_2 data, int imageFormat, int rotation) {
        this.a = data;
        this.b = imageFormat;
        this.c = rotation;
    }
}

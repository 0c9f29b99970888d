// Stand-in for the journeyapps scanner's RawImageData: only the members this app calls.
package A0;

public final class c_2 {
    public final byte[] a;
    public final int b;
    public final int c;

    public c_2(byte[] data, int width, int height) {
        this.a = data;
        this.b = width;
        this.c = height;
    }
}

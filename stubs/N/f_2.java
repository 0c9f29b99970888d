// Stand-in for AndroidX profileinstaller's ProfileVersion: the profile header versions V015_S (d), V010_P (e), V009_O_MR1 (f), V005_O (g).
package N;

public final class f_2 {
    public static final byte[] d = {48, 49, 53, 0};
    public static final byte[] e = {48, 49, 48, 0};
    public static final byte[] f = {48, 48, 57, 0};
    public static final byte[] g = {48, 48, 53, 0};

    private f_2() {
    }
}

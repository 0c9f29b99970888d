// Stand-in for kotlinx-coroutines' Channel.Factory.CHANNEL_DEFAULT_CAPACITY (internal in the jar): 64, the library's default.
package t1;

public final class g_2 {
    /**
     * Any int is accepted, unlike the library, which requires a value from 1 to Int.MAX_VALUE - 1.
     */
    public static final int b = Integer.parseInt(System.getProperty("kotlinx.coroutines.channels.defaultBuffer", "64"));

    private g_2() {
    }
}

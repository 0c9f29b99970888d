// Stand-in for an AndroidX activity internal (the back-press fallback): only the member this app calls.
package androidx.activity;

public class o_2 {
    public Runnable fallback;

    public static void a(o_2 target) {
        if (target.fallback != null) target.fallback.run();
    }
}

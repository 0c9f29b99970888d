// Stand-in for AndroidX fragment's DefaultSpecialEffectsController animation callback holder: only
// the member this app reads (b, the animation info).
package androidx.fragment.app;

public final class e_2 {
    public Object b;
}

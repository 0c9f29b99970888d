// Stand-in for AndroidX fragment's SpecialEffectsController.Operation: only the type is used.
package androidx.fragment.app;

public class U_2 {
}

// Stand-in for AndroidX biometric's delayed prompt start: shows the fragment's prompt.
package androidx.biometric;

public final class o_2 implements Runnable {
    public final p_2 fragment;

    public o_2(p_2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.U();
    }
}

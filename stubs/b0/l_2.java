// Stand-in for AndroidX WorkManager's JobListenableFuture: its underlying SettableFuture (a).
package b0;

public final class l_2 {
    public final m0.k_2 a = new m0.k_2();
}

// Stand-in for AndroidX activity's ReportFullyDrawnExecutorImpl: its current runnable.
package androidx.activity;

public class k_2 {
    public Runnable c;
}

// Stand-in for AndroidX WorkManager's WorkSpec: only the id (a) and generation (t) that AppUtils.toDescriptor reads.
package app.session;

public final class o_2 {
    public final String a;
    public final int t;

    public o_2(String id, int generation) {
        this.a = id;
        this.t = generation;
    }
}

// Stand-in for AndroidX WorkManager's WorkerWrapper: its work spec (d) and result future (q, whose a is the AbstractFuture value).
package c0;

public final class t_2 {
    public final app.session.o_2 d;
    public final ResultFuture q = new ResultFuture();

    public t_2(app.session.o_2 workSpec) {
        this.d = workSpec;
    }

    /** The worker result future's state: a holds the value, or an m0.a_2 once cancelled. */
    public static final class ResultFuture {
        public volatile Object a;
    }
}

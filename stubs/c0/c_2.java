// Stand-in for AndroidX WorkManager's ExecutionListener: onExecuted (d).
package c0;

public interface c_2 {
    void d(app.session.j_2 id, boolean needsReschedule);
}

// Stand-in for AndroidX WorkManager's WorkSpec: only the members this app reads.
package app.session;

public class ConstraintRequest {
    public final String id;

    public ConstraintRequest(String id) {
        this.id = id;
    }
}

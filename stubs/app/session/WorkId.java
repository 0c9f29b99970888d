// Stand-in for AndroidX WorkManager's WorkGenerationalId: only the member this app reads.
package app.session;

public final class WorkId {
    public final String workSpecId;
    public final int generation;

    public WorkId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }
}

// Stand-in for AndroidX WorkManager's WorkGenerationalId: a work spec id (a) with its generation (b).
package app.session;

public final class j_2 {
    public final String a;
    public final int b;

    public j_2(String workSpecId, int generation) {
        this.a = workSpecId;
        this.b = generation;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof j_2 && ((j_2) other).a.equals(this.a) && ((j_2) other).b == this.b;
    }

    @Override
    public int hashCode() {
        return this.a.hashCode() * 31 + this.b;
    }
}

// Stand-in for an unidentified AndroidX internal: a request whose drainer is run again.
package app.drain;

public final class DrainRequest {
    public final Drainer drainer = new Drainer();

    public static final class Drainer {
        public boolean ended;

        public void drain() {
        }
    }
}

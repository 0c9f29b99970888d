// Stand-in for AndroidX WorkManager's StartStopToken: the work id it was handed out for.
package app.work;

public final class Token {
    public final app.session.j_2 id;

    public Token(app.session.j_2 id) {
        this.id = id;
    }
}

/*
 * Holds the push endpoint URL that a distributor handed this app.
 */
package payload;

/** A push endpoint that a distributor gave this app: the URL its server posts to. */
public final class Endpoint {
    public final String url;

    public Endpoint(String url) {
        this.url = url;
    }
}

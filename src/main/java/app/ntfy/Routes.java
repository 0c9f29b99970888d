package app.ntfy;

/** The two fixed routes. Each is one instance, so callers may compare them by identity. */
public final class Routes {
    /** This app's own distributor. */
    public static final Flag LOCAL = Flag.off;
    /** The manager app org.zalvotix.app. */
    public static final Flag MANAGER = Flag.on;

    private Routes() {
    }
}

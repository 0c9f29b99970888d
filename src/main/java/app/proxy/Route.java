package app.proxy;

/**
 * Where the app's own push registration goes: app.ntfy.Routes.LOCAL (this app's distributor),
 * Routes.MANAGER (the manager app) or an app.ntfy.OtherPackage the user chose.
 */
public abstract class Route {
    public Route() {
    }
}

// Stand-in for an unidentified AndroidX internal: the target of TaskDispatcher's else branch.
package app.idle;

public final class IdleTarget {
}

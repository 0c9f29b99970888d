// Stand-in for AndroidX WorkManager's Configuration: only the type is used.
package settings;

public final class WorkConfig {
}

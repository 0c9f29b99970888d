// Stand-in for AndroidX WorkManager's ConstraintListener: only the type is used.
package app.ui.currentStore;

public interface StateListener {
    void onConstraintChanged(Object newValue);
}

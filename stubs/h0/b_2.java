// Stand-in for AndroidX WorkManager's ConstraintListener: onConstraintChanged (a).
package h0;

public interface b_2 {
    void a(Object newValue);
}

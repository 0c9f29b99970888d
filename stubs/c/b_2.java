// Stand-in for AndroidX activity's ActivityResultCallback: receives the parsed result of a launch (a).
package c;

public interface b_2 {
    void a(Object result);
}

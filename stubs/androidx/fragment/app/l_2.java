// Stand-in for an AndroidX fragment internal (R8-renamed, not identified): only the member this app calls.
package androidx.fragment.app;

public class l_2 {
    public void a(Object unused) {
    }
}

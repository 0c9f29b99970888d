// Stand-in for OkHttp's TaskQueue, whose name is internal in the jar: only the name (b) that AppUtils.logMessage reads.
package C1;

public final class c_2 {
    public final String b;

    public c_2(String name) {
        this.b = name;
    }
}

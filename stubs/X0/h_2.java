// Stand-in for the Kotlin stdlib's internal MapBuilder behind SetBuilder: only the members AppUtils.checkEmpty reads (b() = build, j = size).
package X0;

import java.util.LinkedHashMap;

public final class h_2 {
    public final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
    public int j;
    public boolean readOnly;

    /**
     * Unlike stdlib build, returns nothing.
     */
    public void b() {
        this.j = this.map.size();
        this.readOnly = true;
    }
}

// Stand-in for the Kotlin stdlib's internal SetBuilder: its backing map b and the shared empty set c.
package X0;

import java.util.AbstractSet;
import java.util.Iterator;

public final class i_2 extends AbstractSet<Object> {
    /**
     * This shared set stays writable, unlike the stdlib's empty builder, which is read-only.
     */
    public static final i_2 c = new i_2(new h_2());
    public final h_2 b;

    public i_2(h_2 backing) {
        this.b = backing;
    }

    public i_2() {
        this(new h_2());
    }

    @Override
    public boolean add(Object element) {
        if (this.b.readOnly) {
            throw new UnsupportedOperationException();
        }
        boolean added = !this.b.map.containsKey(element);
        this.b.map.put(element, Boolean.TRUE);
        this.b.j = this.b.map.size();
        return added;
    }

    @Override
    public Iterator<Object> iterator() {
        return this.b.map.keySet().iterator();
    }

    @Override
    public int size() {
        return this.b.map.size();
    }
}

/*
 * Bounds the memory of a String-to-Boolean flag map through LinkedHashMap's eviction hook. The
 * overrides answer keys that are not Strings and values that are not Booleans with null, false or
 * the given default, without casting them.
 */
package app.ntfy;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/** Insertion-ordered String-to-Boolean map that keeps at most 256 entries. */
public final class BoundedFlagMap extends LinkedHashMap {
    @Override
    public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (Boolean) super.remove((String) key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (!(value instanceof Boolean)) {
            return false;
        }
        return super.remove((String) key, (Boolean) value);
    }

    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof String)) {
            return false;
        }
        return super.containsKey((String) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        if (!(value instanceof Boolean)) {
            return false;
        }
        return super.containsValue((Boolean) value);
    }

    @Override
    public final Object get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (Boolean) super.get((String) key);
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // With a String key, a default that is not a Boolean fails the cast below, so callers pass
        // a Boolean or null.
        if (!(key instanceof String)) {
            return defaultValue;
        }
        return (Boolean) super.getOrDefault((String) key, (Boolean) defaultValue);
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        Intrinsics.checkNotNullParameter(entry, "e");
        return super.size() > 256;
    }
}

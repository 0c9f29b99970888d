package app.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A text split into lines (Kotlin's lines()): keys holds the line indices and values maps each
 * index to its line, as the checksum reader walks them. Forwards to the Kotlin standard library.
 */
public final class Parsed {
    public final Object keys;
    public final Map<Integer, String> values;

    public Parsed(List<String> lines) {
        this.values = new HashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            this.values.put(i, lines.get(i));
        }
        this.keys = new KeyList(lines.size());
    }
}

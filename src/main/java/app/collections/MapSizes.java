package app.collections;

/** Kotlin's mapCapacity (kotlin.collections.MapsKt). */
public final class MapSizes {
    private MapSizes() {
    }

    public static int capacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }
}

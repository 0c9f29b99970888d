package app.format;

/** R8's string-concatenation outline. */
public final class Formatting {
    private Formatting() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}

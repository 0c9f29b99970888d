package j1;

/**
 * A mutable float that a lambda shares with its caller (what Kotlin's Ref.FloatRef is for):
 * b is its value.
 */
public final class k_2 {
    public float b;
}

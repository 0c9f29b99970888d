/*
 * A no-argument factory whose kind selects the product: kind 0 makes a random topic name, and any
 * other kind makes a new StreamClient. topicGenerator and defaultProvider are the shared instances
 * for kinds 0 and 1.
 */
package app.ntfy;

import java.security.SecureRandom;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TopicFactory extends Lambda implements Function0 {
    public static final TopicFactory topicGenerator = new TopicFactory(0, 0);
    public static final TopicFactory defaultProvider = new TopicFactory(0, 1);
    // The StreamClient factory under the name LibreMoneyApp gives PushManager.
    public static final TopicFactory INSTANCE = defaultProvider;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Reading the field runs NtfyProtocol's static initialiser.
                int flags = NtfyProtocol.DEFAULT_FLAGS;
                // "up" followed by 24 random lowercase letters or digits.
                SecureRandom secureRandom = new SecureRandom();
                StringBuilder sb = new StringBuilder("up");
                // 24 draws from 36 symbols give about 124 bits of randomness, and the result is
                // always 26 characters long.
                for (int i = 0; i < 24; ++i) {
                    sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(secureRandom.nextInt(36)));
                }
                String t = sb.toString();
                Intrinsics.checkNotNullExpressionValue(t, "toString(...)");
                return t;
            }
            default: {
                // Each call builds a separate StreamClient.
                return new StreamClient();
            }
        }
    }

    public final int kind;

    public TopicFactory(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }
}

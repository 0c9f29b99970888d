/*
 * Supplies values through shared static instances, each fixed to one kind, so they can be passed
 * wherever a Function0 is expected. Kind 0 backs ClientHolder's lazy ServerClient, kind 3 reads or
 * creates the token key, and kind 11 is a dialog button action that does nothing. Any exception
 * thrown while supplying a value is rethrown unchanged, including checked keystore exceptions that
 * invoke does not declare.
 */
package app.ui;

import kotlin.Unit;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One class whose kind picks the value supplied. Kind 0 makes a new ServerClient, and 1, 2 and 13
 * give the time in ms. Kind 3 gives the keystore key, 10 the device model, and the rest Unit.INSTANCE.
 */
public final class ValueSupplier extends Lambda implements Function0 {
    /**
     * The instances hold no state besides their kind, so any caller can reuse one and get the same
     * kind of value each time.
     */
    public static final ValueSupplier clockSupplier = new ValueSupplier(0, 1);
    public static final ValueSupplier clockSupplier2 = new ValueSupplier(0, 2);
    public static final ValueSupplier emptySupplier = new ValueSupplier(0, 4);
    public static final ValueSupplier emptySupplier10 = new ValueSupplier(0, 13);
    public static final ValueSupplier emptySupplier2 = new ValueSupplier(0, 5);
    public static final ValueSupplier emptySupplier3 = new ValueSupplier(0, 6);
    public static final ValueSupplier emptySupplier4 = new ValueSupplier(0, 7);
    public static final ValueSupplier emptySupplier5 = new ValueSupplier(0, 8);
    public static final ValueSupplier emptySupplier6 = new ValueSupplier(0, 9);
    public static final ValueSupplier emptySupplier7 = new ValueSupplier(0, 10);
    public static final ValueSupplier emptySupplier8 = new ValueSupplier(0, 11);
    public static final ValueSupplier emptySupplier9 = new ValueSupplier(0, 12);
    public static final ValueSupplier keyStoreSupplier = new ValueSupplier(0, 3);
    public static final ValueSupplier objectSupplier = new ValueSupplier(0, 0);
    /** The OK button's action in OpenLinkOrAddressAction's help dialog: does nothing (the dialog closes itself). */
    public static final ValueSupplier okAction = new ValueSupplier(0, 4);

    public final int kind;

    /**
     * arity is passed to Lambda, and every instance here passes 0.
     */
    public ValueSupplier(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    // Makes a new client on each call. ClientHolder's lazy wrapper keeps only the
                    // first one.
                    return new ServerClient();
                case 1:
                    return Long.valueOf(System.currentTimeMillis());
                case 2:
                    return Long.valueOf(System.currentTimeMillis());
                case 3:
                    // Loads the token key from the Android keystore, creating it on first use.
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    // The keystore must be loaded before use, and a null parameter loads it with
                    // its default settings.
                    keyStore.load((KeyStore.LoadStoreParameter) null);
                    Key key = keyStore.getKey("libremoney.tokens.v1", (char[]) null);
                    // An entry that is not a secret key is treated as missing, and a new key is
                    // then generated under the same alias.
                    SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;
                    if (secretKey != null) {
                        return secretKey;
                    }
                    KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    // The new key is a 256-bit AES key for GCM with no padding, kept in the
                    // Android keystore under that alias.
                    generator.init(new KeyGenParameterSpec.Builder("libremoney.tokens.v1", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build());
                    SecretKey generated = generator.generateKey();
                    Intrinsics.checkNotNullExpressionValue(generated, "generateKey(...)");
                    return generated;
                case 4:
                    return Unit.INSTANCE;
                case 5:
                    return Unit.INSTANCE;
                case 6:
                    return Unit.INSTANCE;
                case 7:
                    return Unit.INSTANCE;
                case 8:
                    return Unit.INSTANCE;
                case 9:
                    return Unit.INSTANCE;
                case 10:
                    String model = Build.MODEL;
                    // A null model falls back to a fixed label.
                    if (model != null) {
                        return model;
                    }
                    return "Android phone";
                case 11:
                    return Unit.INSTANCE;
                case 12:
                    return Unit.INSTANCE;
                // Handles kind 13 and any kind not listed above.
                default:
                    return Long.valueOf(System.currentTimeMillis());
            }
        } catch (Throwable thrown) {
            // Without sneakyThrow, checked exceptions would need wrapping. This lets them leave
            // invoke exactly as thrown.
            throw ValueSupplier.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows checked keystore exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so any Throwable is thrown as it is.
        throw (T) thrown;
    }
}

/*
 * Bundles several single-argument callbacks in one Function1, where kind picks the branch and
 * value and other hold what that branch captured. Kind 0 fills a reply JSON with biometric
 * availability and enrollment for a key. Kind 1 asks the WebView page to open a ledger, and kind 2
 * forwards a string to a stored Function2 together with a late-set row holder. Kind 3 fills an
 * Intent's extras, and any other kind broadcasts a token inside the app's own package. Exceptions
 * from every branch leave invoke through sneakyThrow.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.crypto.SecretKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import app.session.Trackers;
import app.text.Formatting;

public final class ActionLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object value;
    public final Object other;

    public ActionLambda(Object obj, int i, Object obj2) {
        super(1);
        this.kind = i;
        this.value = obj;
        this.other = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            String string;
            switch (this.kind) {
                case 0:
                    JSONObject jSONObject = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(jSONObject, "$this$send");
                    Trackers trackers = (Trackers) this.value;
                    BiometricAuth biometricAuth = (BiometricAuth) trackers.biometrics;
                    // JSONObject.put returns the same object, so result is the reply being filled;
                    // availability is asked again below to decide whether enrollment is checked at
                    // all.
                    JSONObject result = jSONObject.put("available", biometricAuth.checkAvailability().available);
                    boolean enrolled;
                    if (biometricAuth.checkAvailability().available) {
                        String str = (String) this.other;
                        Intrinsics.checkNotNullParameter(str, "key");
                        PrefsStore prefsStore = biometricAuth.store;
                        enrolled = false;
                        // Enrolled only when a stored secret and its keystore key both exist
                        if (((SharedPreferences) prefsStore.prefs).contains("s:".concat(str))) {
                            // The keystore alias comes from the key: its UTF-8 bytes are SHA-256
                            // hashed, joined through ViewAction.HEX_FIRST, cut to 32 characters
                            // and prefixed, so key "wallet" pairs prefs entry "s:wallet" with
                            // alias "libremoney.bio." plus those 32 characters.
                            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(Charsets.UTF_8));
                            String alias = "libremoney.bio.".concat(StringsKt.take(kotlin.collections.ArraysKt.joinToString(digest, "", "", "", -1, "...", ViewAction.HEX_FIRST), 32));
                            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            // The AndroidKeyStore must be loaded, here with null parameters,
                            // before getKey can be called on it.
                            keyStore.load(null);
                            Key key = keyStore.getKey(alias, null);
                            // A missing alias gives null and a key that is not a SecretKey fails
                            // the instanceof, so both leave enrolled false.
                            if ((key instanceof SecretKey ? (SecretKey) key : null) != null) {
                                enrolled = true;
                            }
                        }
                    } else {
                        enrolled = false;
                    }
                    result.put("enrolled", enrolled);
                    return Unit.INSTANCE;
                case 1:
                    LedgerEntry ledgerEntry = (LedgerEntry) obj;
                    Intrinsics.checkNotNullParameter(ledgerEntry, "l");
                    BarState bar = (BarState) this.value;
                    // The page is told to open the ledger only when its id differs from
                    // bar.current; with no BarState every ledger id counts as different.
                    if (!Intrinsics.areEqual(ledgerEntry.id, bar != null ? bar.current : null)) {
                        String str2 = ledgerEntry.id;
                        Intrinsics.checkNotNullParameter(str2, "id");
                        WebView webView = (WebView) this.other;
                        // quote makes the id a JSON string literal, which is also valid
                        // JavaScript, so quotes inside the id cannot break the script.
                        string = JSONObject.quote(str2);
                        // The script calls openLedger only if window.libreMoneyHost exists and
                        // swallows any error, and the null callback ignores its result.
                        webView.evaluateJavascript(Formatting.concat("(function(){try{window.libreMoneyHost&&window.libreMoneyHost.openLedger(", string, ")}catch(e){}})()"), null);
                    }
                    return Unit.INSTANCE;
                case 2:
                    string = (String) obj;
                    Intrinsics.checkNotNullParameter(string, "it");
                    // other is a Kotlin Ref holding the row holder; it must be set before this
                    // runs, otherwise an uninitialized-property exception named self is thrown.
                    Object obj2 = ((Ref.ObjectRef) this.other).element;
                    if (obj2 != null) {
                        ((Function2) this.value).invoke((AddressRowHolder) obj2, string);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("self");
                    throw null;
                case 3:
                    Intent intent = (Intent) obj;
                    Intrinsics.checkNotNullParameter(intent, "$this$send");
                    // bytesMessage is always added, while the id extra is added only when other is
                    // non-null.
                    intent.putExtra("bytesMessage", (byte[]) this.value);
                    String str3 = (String) this.other;
                    if (str3 != null) {
                        intent.putExtra("id", str3);
                    }
                    return Unit.INSTANCE;
                default:
                    string = (String) obj;
                    Intrinsics.checkNotNullParameter(string, "it");
                    // The token is looked up through the object in field a of other; a null result
                    // means no broadcast is sent.
                    String token = ((U1.i_2) ((U1.i_2) this.other).a).h(string);
                    if (token != null) {
                        Intent broadcast = new Intent();
                        Context context = (Context) this.value;
                        // setPackage limits delivery of the broadcast to receivers in this app's
                        // own package.
                        broadcast.setPackage(context.getPackageName());
                        broadcast.setAction("org.symevik.android.connector.UNREGISTERED");
                        broadcast.putExtra("token", token);
                        context.sendBroadcast(broadcast);
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws by itself; the throw keyword here only marks the end of
            // the path for the type checker.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged through invoke()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

/*
 * Bundles several one-argument callbacks in one class, chosen by kind. The biometric kinds seal or
 * open a secret using the name as authenticated data. Kind 2 stores a server's bar state on the
 * activity, and any other kind reports a coroutine element that could not be delivered. The
 * three-argument constructor always builds kind 1, which opens a sealed pair.
 */
package app.ui;

import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.biometric.BiometricPrompt;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.Cipher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.zalvotix.libremoney.MainActivity;

public final class CryptoLambda extends Lambda implements Function1 {
   public final int kind;
   public final Object payload;
   public final Object subject;
   public final Object owner;

   public CryptoLambda(kotlin.Pair sealed, String name, BiometricAuth auth) {
      super(1);
      this.kind = 1;
      this.payload = sealed;
      this.subject = name;
      this.owner = auth;
   }

   public CryptoLambda(Object owner, Object subject, Object payload, int kind) {
      super(1);
      this.kind = kind;
      this.owner = owner;
      this.subject = subject;
      this.payload = payload;
   }

   // 0: seal a secret, 1: open a sealed secret, 2: record a server's bar state,
   // otherwise: report an element that could not be delivered
   @Override
   public final Object invoke(Object arg) {
      switch (this.kind) {
         case 0: {
            BiometricPrompt.CryptoObject crypto = (BiometricPrompt.CryptoObject) arg;
            PrefsStore store = ((BiometricAuth) this.owner).store;
            Cipher cipher = crypto.getCipher();
            Intrinsics.checkNotNull(cipher);
            Charset charset = Charsets.UTF_8;
            byte[] plain = ((String) this.payload).getBytes(charset);
            String name = (String) this.subject;
            // The name is bound as authenticated data, so opening must supply the same name or the
            // GCM check fails.
            byte[] aad = name.getBytes(charset);
            String sealed = showServerPicker.AuthResult.seal(cipher, plain, aad);
            // The group is the part before the first '|', or the whole name if there is none. For
            // example, "acct|pin" gives group "acct" and index key "i:acct".
            String group = kotlin.text.StringsKt.substringBefore(name, '|', name);
            String indexKey = "i:".concat(group);
            Set members = kotlin.collections.SetsKt.emptySet();
            SharedPreferences prefs = (SharedPreferences) store.prefs;
            Set<String> stored = prefs.getStringSet(indexKey, members);
            if (stored != null) {
               members = stored;
            }

            // A new set is built because the set returned by getStringSet must not be modified.
            // Its capacity leaves room for the added name, and a duplicate name is simply kept
            // once.
            LinkedHashSet<String> updated = new LinkedHashSet<>(kotlin.collections.MapsKt.mapCapacity(members.size() + 1));
            updated.addAll(members);
            updated.add(name);
            // The sealed value and the updated index are written in one edit, so they are saved
            // together.
            prefs.edit().putString("s:".concat(name), sealed).putStringSet("i:".concat(group), updated).apply();
            return Outcome.Success;
         }
         case 1: {
            BiometricPrompt.CryptoObject crypto = (BiometricPrompt.CryptoObject) arg;
            Cipher cipher = crypto.getCipher();
            Intrinsics.checkNotNull(cipher);
            // The second part of the pair is the ciphertext. The cipher is already set up from the
            // prompt's crypto object, so only the AAD and the data are supplied here.
            byte[] ciphertext = (byte[]) ((kotlin.Pair) this.payload).getSecond();
            Charset charset = Charsets.UTF_8;
            String name = (String) this.subject;
            byte[] aad = name.getBytes(charset);
            byte[] plain = null;
            try {
               cipher.updateAAD(aad);
               plain = cipher.doFinal(ciphertext);
            } catch (GeneralSecurityException e) {
               // leaves plain null: the sealed value can no longer be opened
            }

            AuthOutcome outcome;
            // Any GCM or cipher failure deletes the key and its stored value, and reports the
            // value as Gone.
            if (plain == null) {
               ((BiometricAuth) this.owner).deleteKey(name);
               outcome = Outcome.Gone;
            } else {
               outcome = new SecretValue(new String(plain, charset));
            }

            return outcome;
         }
         case 2: {
            BarState state = (BarState) arg;
            MainActivity activity = (MainActivity) this.owner;
            HashMap states = activity.barStates;
            Server server = (Server) this.subject;
            // The state is always recorded, but it is applied only if the server is still current
            // and the captured WebView is still the one shown. The views are compared by identity.
            states.put(server.id, state);
            Server current = activity.currentServer;
            if (Intrinsics.areEqual(current != null ? current.id : null, server.id)) {
               WebView shown = activity.webView;
               WebView target = (WebView) this.payload;
               if (shown == target) {
                  activity.applyBarState(server, target);
               }
            }

            return Unit.INSTANCE;
         }
         default: {
            // The owner function runs on the element, and any exception it throws is passed to the
            // coroutine exception handler of the context in payload.
            kotlinx.coroutines.internal.UndeliveredElementException failure = kotlinx.coroutines.internal.OnUndeliveredElementKt.callUndeliveredElementCatchingException((Function1) this.owner, this.subject, null);
            if (failure != null) {
               kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException((kotlin.coroutines.CoroutineContext) this.payload, failure);
            }

            return Unit.INSTANCE;
         }
      }
   }
}

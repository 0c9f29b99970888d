/*
 * Wraps the platform biometric prompt so that a secret can be sealed or opened only after a
 * fingerprint check, using AES keys held in the Android Keystore. checkAvailability turns the
 * status code into a message for the user. createKey makes a key that needs authentication.
 * authenticate shows the prompt with a cipher and hands the result to BiometricCallback. deleteKey
 * and pruneInvalidKeys remove sealed values whose key is gone or invalidated. They find each key
 * through an alias derived from the secret's name, and they share the PrefsStore with the code
 * that stores the sealed values.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.text.TextUtils;
import android.util.Log;

import androidx.biometric.BiometricPrompt;

import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import text.Formatting;


public final class BiometricAuth {
   public final androidx.fragment.app.w_2 activity;
   public final Executor executor;
   public final PrefsStore store;

   public BiometricAuth(androidx.fragment.app.w_2 activity, PrefsStore store) {
      this.activity = activity;
      this.store = store;
      Executor executor;
      // From API 28 the executor comes from the activity. Below that, a Handler on the activity's
      // main looper is wrapped, so prompt callbacks arrive on the main thread.
      if (Build.VERSION.SDK_INT >= 28) {
         executor = s.d.a(activity);
      } else {
         Handler handler = new Handler(activity.getMainLooper());
         executor = new androidx.biometric.n_2(2, handler);
      }

      this.executor = executor;
   }

   /**
    * Generates a fresh AES-256 GCM key under the given alias. Purpose 3 combines encrypt (1) and
    * decrypt (2), so the same key seals and opens. Generating again under an existing alias
    * replaces that key.
    */
   public static final SecretKey createKey(String alias, boolean strict) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
      KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
      KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).setUserAuthenticationRequired(true);
      int sdk = Build.VERSION.SDK_INT;
      // Below API 30 a validity of -1 means every single use of the key needs a fresh
      // authentication. On API 30 and later the authenticators are set by api30.KeySpecs.
      if (sdk >= 30) {
         api30.KeySpecs.setAuthenticators(builder);
      } else {
         builder.setUserAuthenticationValidityDurationSeconds(-1);
      }

      // Enrolling a new fingerprint invalidates the key. Later use then throws
      // KeyPermanentlyInvalidatedException, which pruneInvalidKeys catches.
      builder.setInvalidatedByBiometricEnrollment(true);
      // The unlocked-device requirement is added only when strict is set and only on API 28 or
      // later; older devices get the key without it.
      if (strict && sdk >= 28) {
         api28.KeySpecs.requireUnlockedDevice(builder);
      }

      KeyGenParameterSpec spec = builder.build();
      generator.init(spec);
      return generator.generateKey();
   }

   /**
    * Maps the status of the biometric check to a BioAvailability. Only status 0 yields true, with
    * a null message. Each known failure code gets its own text, and any other code is shown in a
    * generic message that includes the number.
    */
   public final BioAvailability checkAvailability() {
      int status = new k0.m_2(new Q1.b_2(this.activity, 2)).g(15);
      if (status != -2) {
         if (status != -1) {
            if (status != 0) {
               if (status != 1) {
                  if (status != 11) {
                     if (status != 12) {
                        return status != 15 ? new BioAvailability(status, Formatting.format(status, "Fingerprint unlock isn't available (code ", ")."), false) : new BioAvailability(status, "A security update is needed before fingerprints can be used. Check Settings \u2192 Software update.", false);
                     } else {
                        return new BioAvailability(status, "This phone has no fingerprint sensor.", false);
                     }
                  } else {
                     return new BioAvailability(status, "No fingerprint set up on this phone. Add one in Settings \u2192 Security and privacy \u2192 Biometrics.", false);
                  }
               } else {
                  return new BioAvailability(status, "The fingerprint sensor isn't available right now. Try again in a moment.", false);
               }
            } else {
               return new BioAvailability(status, null, true);
            }
         } else {
            return new BioAvailability(status, Formatting.format(status, "The phone didn't say whether a fingerprint can be used (code ", ")."), false);
         }
      } else {
         return new BioAvailability(status, "This version of Android can't use a fingerprint here.", false);
      }
   }

   /**
    * The key is the secret's name. Its SHA-256 digest, in UTF-8, is joined byte by byte with
    * ViewAction.HEX_FIRST, and take keeps at most the first 32 characters after "libremoney.bio.".
    * pruneInvalidKeys derives the alias the same way, so both reach the same Keystore entry.
    */
   public final void deleteKey(String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         byte[] bytes = key.getBytes(Charsets.UTF_8);
         byte[] hash = digest.digest(bytes);
         String alias = "libremoney.bio.".concat(kotlin.text.StringsKt.take(kotlin.collections.ArraysKt.joinToString(hash, "", "", "", -1, "...", ViewAction.HEX_FIRST), 32));
         try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(alias);
         } catch (Exception e) {
            // the stored value is dropped even when the key entry can't be removed
         }

         // Runs even when the Keystore deletion failed, so the stored value never outlives an
         // attempt to delete it.
         this.store.removeSession(key);
      } catch (Throwable thrown) {
         // Errors such as a missing SHA-256 provider are rethrown unchanged and undeclared,
         // through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   // builds the prompt info and shows the biometric fragment for the given crypto object
   public final void authenticate(String subtitle, BiometricPrompt.CryptoObject cryptoObject, Function1 onOutcome, Function1 action) {
      // The callback turns the prompt result into an outcome and runs action on the unlocked
      // crypto object; onOutcome receives that result.
      BiometricCallback callback = new BiometricCallback(onOutcome, action);
      androidx.fragment.app.w_2 activity = this.activity;
      if (activity == null) {
         throw new IllegalArgumentException("FragmentActivity must not be null.");
      }

      Executor executor = this.executor;
      if (executor == null) {
         throw new IllegalArgumentException("Executor must not be null.");
      }

      androidx.fragment.app.J_2 fragmentManager = ((androidx.fragment.app.v_2) activity.x.d).g;
      androidx.biometric.y_2 viewModel = (androidx.biometric.y_2) new k0.m_2((androidx.lifecycle.P_2) activity).m(androidx.biometric.y_2.class);
      // The executor and callback are stored in the activity-scoped view model before the fragment
      // is found or created, so the fragment can report back through them.
      viewModel.d = executor;
      viewModel.e = callback;
      if (TextUtils.isEmpty("Unlock LibreMoney")) {
         throw new IllegalArgumentException("Title must be set and non-empty.");
      }

      boolean credentialAllowed = H1.l_2.r(15);
      if (TextUtils.isEmpty("Use password") && !credentialAllowed) {
         throw new IllegalArgumentException("Negative text must be set and non-empty.");
      }

      if (!TextUtils.isEmpty("Use password") && credentialAllowed) {
         throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
      }

      androidx.biometric.u_2 promptInfo = new androidx.biometric.u_2(subtitle);
      if ((0xf & 0xff) == 255) {
         throw new IllegalArgumentException("Crypto-based authentication is not supported for Class 2 (Weak) biometrics.");
      }

      if (Build.VERSION.SDK_INT < 30 && H1.l_2.r(15)) {
         throw new IllegalArgumentException("Crypto-based authentication is not supported for device credential prior to API 30.");
      }

      // A null fragment manager, or one whose state is already saved, only logs an error. No
      // prompt is shown and the callback is never called, so the caller gets no outcome.
      if (fragmentManager == null) {
         Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
      } else if (fragmentManager.P()) {
         Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
      } else {
         // An existing fragment with the tag is reused. Otherwise one is added and the pending
         // transactions are executed at once, so fragment.h() below can see its host.
         androidx.biometric.p_2 fragment = (androidx.biometric.p_2) fragmentManager.E("androidx.biometric.BiometricFragment");
         if (fragment == null) {
            fragment = new androidx.biometric.p_2();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.e(0, fragment, "androidx.biometric.BiometricFragment");
            transaction.d(true);
            fragmentManager.A(true);
            fragmentManager.F();
         }

         androidx.fragment.app.w_2 host = fragment.h();
         if (host == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
         } else {
            androidx.biometric.y_2 fragmentModel = fragment.Y;
            // The prompt info and the cipher are placed on the fragment's own model, which the
            // prompt reads when it starts.
            fragmentModel.f = promptInfo;
            fragmentModel.g = cryptoObject;
            if (fragment.N()) {
               fragment.Y.k = fragment.m(2131689508);
            } else {
               fragment.Y.k = null;
            }

            if (fragment.N() && new k0.m_2(new Q1.b_2(host, 2)).g(255) != 0) {
               fragment.Y.n = true;
               fragment.P();
            } else if (fragment.Y.p) {
               // When fragment.Y.p is set, the launch is posted with a 600 ms delay instead of
               // running at once.
               fragment.X.postDelayed(new androidx.biometric.o_2(fragment), 600L);
            } else {
               fragment.U();
            }
         }
      }
   }

   /**
    * Drops every sealed value whose Keystore key is missing or permanently invalidated. For
    * example, the pref "s:acct|pin" gives the name "acct|pin", whose alias is derived as in
    * deleteKey.
    */
   public final void pruneInvalidKeys() {
      PrefsStore store = this.store;
      Iterable<String> prefKeys = ((SharedPreferences) store.prefs).getAll().keySet();
      ArrayList<String> sealedKeys = new ArrayList<>();
      for (String prefKey : prefKeys) {
         Intrinsics.checkNotNull(prefKey);
         // Only prefs with the "s:" prefix hold sealed values. The "i:" index sets written when
         // sealing are skipped here.
         if (kotlin.text.StringsKt.startsWith(prefKey, "s:", false)) {
            sealedKeys.add(prefKey);
         }
      }

      ArrayList<String> names = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sealedKeys, 10));
      for (String prefKey : sealedKeys) {
         Intrinsics.checkNotNull(prefKey);
         names.add(kotlin.text.StringsKt.removePrefix(prefKey, "s:"));
      }

      for (String name : names) {
         String prefKey = "s:".concat(name);
         SharedPreferences prefs = (SharedPreferences) store.prefs;
         SecretKey secretKey = null;
         kotlin.Pair sealed = showServerPicker.AuthResult.parse(prefs.getString(prefKey, null));
         // A value that AuthResult.parse can't read is skipped and left in place, not deleted.
         if (sealed == null) {
            continue;
         }

         try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = name.getBytes(Charsets.UTF_8);
            byte[] hash = digest.digest(bytes);
            String alias = "libremoney.bio.".concat(kotlin.text.StringsKt.take(kotlin.collections.ArraysKt.joinToString(hash, "", "", "", -1, "...", ViewAction.HEX_FIRST), 32));
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Key entry = keyStore.getKey(alias, null);
            if (entry instanceof SecretKey) {
               secretKey = (SecretKey) entry;
            }

            if (secretKey == null) {
               // With no secret key under the alias, nothing can open the value, so deleteKey
               // removes it.
               deleteKey(name);
               continue;
            }

            // Checks the key against the first part of the parsed pair. An invalidated key throws
            // here and is deleted by the catch below.
            showServerPicker.AuthResult.verify(secretKey, (byte[]) sealed.getFirst());
         } catch (KeyPermanentlyInvalidatedException e) {
            deleteKey(name);
         } catch (Exception e) {
            // other failures leave the entry in place
         }
      }
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

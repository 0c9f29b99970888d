/*
 * Receives the biometric prompt's result and reduces it to one outcome passed to onOutcome. On
 * success, action runs on the unlocked crypto object, and any exception it throws becomes a Failed
 * outcome.
 */
package app.ui;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.functions.Function1;

public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
   public final Function1 onOutcome;
   public final Function1 action;

   public BiometricCallback(Function1 onOutcome, Function1 action) {
      this.onOutcome = onOutcome;
      this.action = action;
   }

   @Override
   public final void onAuthenticationError(int code, CharSequence msg) {
      Object outcome;
      // Codes 5, 10 and 13 (canceled, user canceled and the negative button in BiometricPrompt)
      // count as a cancel. Every other error becomes Failed with the platform's message.
      if (code != 10 && code != 13 && code != 5) {
         outcome = new Failed(msg.toString());
      } else {
         outcome = Outcome.Cancelled;
      }

      this.onOutcome.invoke(outcome);
   }

   @Override
   public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
      BiometricPrompt.CryptoObject crypto = result.getCryptoObject();
      Object outcome;
      if (crypto == null) {
         outcome = new Failed("no key");
      } else {
         try {
            // A thrown exception is reported as "could not seal" whichever action ran, including
            // the opening of a value. A result that isn't an AuthOutcome also lands there, through
            // the ClassCastException from the cast.
            outcome = (AuthOutcome) this.action.invoke(crypto);
         } catch (Exception e) {
            outcome = new Failed("could not seal");
         }
      }

      this.onOutcome.invoke(outcome);
   }
}

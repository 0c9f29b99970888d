/*
 * Starts an update download when invoked. Kind 0 prefers the controller's pending update over the
 * captured one and does nothing when both are null; any other kind starts the captured update
 * directly.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DispatchLambda extends Lambda implements Function0 {
   public final int kind;
   public final SettingsView controller;
   public final AvailableUpdate update;

   public DispatchLambda(SettingsView controller, AvailableUpdate update, int kind) {
      super(0);
      this.kind = kind;
      this.controller = controller;
      this.update = update;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            SettingsView controller = this.controller;
            AvailableUpdate pending = controller.pendingUpdate;
            if (pending == null) {
               pending = this.update;
               if (pending != null) {
                  controller.startDownload(pending);
               }
            } else {
               controller.startDownload(pending);
            }
            break;
         default:
            this.controller.startDownload(this.update);
      }

      return Unit.INSTANCE;
   }
}

/*
 * Acts on a route when invoked. Kind 0 saves the route as the explicit choice in the "lp_route"
 * prefs, removing it when null, then schedules the "ll-push-choose" job. Any other kind applies
 * the route on the activity at once.
 */
package app.ui;

import android.content.SharedPreferences;

import jobs.JobScheduler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.zalvotix.libremoney.MainActivity;

public final class RouteLambda extends Lambda implements Function0 {
   public final int kind;
   public final MainActivity activity;
   public final String route;

   public RouteLambda(MainActivity activity, String route, int kind) {
      super(0);
      this.kind = kind;
      this.activity = activity;
      this.route = route;
   }

   @Override
   public final Object invoke() {
      Unit done = Unit.INSTANCE;
      String route = this.route;
      MainActivity activity = this.activity;
      switch (this.kind) {
         case 0:
            // A null route clears the explicit choice rather than storing an empty one.
            SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("lp_route", 0).edit();
            if (route == null) {
               editor.remove("explicit");
            } else {
               editor.putString("explicit", route);
            }

            editor.apply();
            // apply updates the in-memory prefs at once, so the scheduled job sees the new choice
            // even before it is written to disk.
            JobScheduler.schedule("ll-push-choose", new BulkActionTask(activity, 3));
            return done;
         default:
            int requestCode = MainActivity.requestCode;
            activity.applyRoute(route);
            return done;
      }
   }
}

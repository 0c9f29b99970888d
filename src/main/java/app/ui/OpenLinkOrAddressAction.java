/*
 * A no-argument function bound to an activity that, depending on its kind, either opens an
 * external page or shows a help dialog about the server address.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.session.DialogBuilder;

public final class OpenLinkOrAddressAction extends Lambda implements Function0 {
    public final Activity activity;
    public final int kind;

    public OpenLinkOrAddressAction(Activity activity, int i3) {
        super(0);
        // Any value other than 0 leads to the dialog.
        this.kind = i3;
        this.activity = activity;
    }

    /**
     * Kind 0 opens the project page in an external app. Any other kind shows the address help
     * dialog. Both paths return the same Unit.INSTANCE value.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        final Activity activity = this.activity;
        switch (this.kind) {
            case 0:
                final Disclosure scanResult = PrivacyViews.scanResult;
                try {
                    // startActivity throws when no installed app handles the VIEW intent. The
                    // catch keeps that from crashing, and the action then does nothing.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://git.homestead.example/Homestead/Tallybook")));
                } catch (Exception unused) {
                }
                return unit;
            default:
                // The dialog has a single OK button wired to a shared static action, and show()
                // displays it at once.
                DialogBuilder dialog = new DialogBuilder(activity);
                dialog.title("Your Tallybook address");
                dialog.message("The address of the server that runs Tallybook, like ledger.example.org or 192.168.1.10:8080. You can also scan the QR code the server shows.");
                DialogBuilder.button(dialog, "OK", StaticActions.OK_ACTION, 4);
                dialog.show();
                return unit;
        }
    }
}

/*
 * Holds fixed disclosure texts for a privacy screen, built once in the static initializer, and
 * small factories that create the screen's cards, rows, headers, dividers, labels and chips in
 * code. Padding, margins, heights and strokes go through dp, and corner radii are scaled by
 * density in roundedBackground, either directly or through pillBackground. The factories return
 * new views for callers to place; only addWithTopMargin inserts a view into a given parent.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;

public final class PrivacyViews {
    /**
     * Built once in the static initializer and shared by all callers; the lists come from listOf,
     * which gives read-only lists.
     */
    public static final Disclosure scanResult;
    public static final List trackerFlags;
    public static final List permissionItems;
    public static final List dataItems;
    public static final List storageItems;

    static {
        Disclosure disclosure = new Disclosure(0, 12, "None", "The release app was scanned for the known tracker libraries (the Exodus Privacy list). None are in it: no Google Play Services, Firebase, analytics, crash reporting or ads.");
        scanResult = disclosure;
        int i3 = 0;
        int i4 = 12;
        trackerFlags = CollectionsKt.listOf(new Disclosure(i3, i4, "Ads", "None"), new Disclosure(i3, i4, "Tracking", "None"), new Disclosure(i3, i4, "NonFreeNet", "None. It only talks to your own server and to git.homestead.example (open source)."), new Disclosure(i3, i4, "NonFreeDep", "None"), new Disclosure(i3, i4, "NonFreeAdd", "None"), new Disclosure(i3, i4, "NonFreeAssets", "None"), new Disclosure(i3, i4, "UpstreamNonFree", "None"), new Disclosure(i3, i4, "KnownVuln", "None known"), new Disclosure(i3, i4, "NSFW", "None"));
        // Entries use two constructor forms: two ints before the strings, or the strings first
        // followed by an int and a flag set to true.
        permissionItems = CollectionsKt.listOf(new Disclosure(2131230866, 8, "Internet, network state", "To reach your Tallybook server, and to know whether the phone is online."), new Disclosure(2131230821, 8, "Notifications", "To tell you a ledger was shared with you. A notification never says what is in a ledger."), new Disclosure(2131230822, 8, "Run in the background", "So those notifications arrive on time with the app closed."), new Disclosure("Camera", "To scan your server's QR code during set-up. Nothing is recorded or kept.", 2131230829, true), new Disclosure("Keep a connection, start at boot", "Only when the Homestead app is not on the phone: Tallybook then keeps one quiet connection to your own server's ntfy (a one-line notice shows while it runs) and starts it again after a restart. With the Homestead app installed, that app holds the connection instead.", 2131230851, true), new Disclosure("Fingerprint (biometrics)", "Only if you turn on Unlock with fingerprint. Android does the fingerprint check; the app never sees your fingerprint, only whether it matched.", 2131230837, true), new Disclosure("Install apps", "To install this app's own updates, after checking them. Android asks you every time.", 2131230834, true));
        dataItems = CollectionsKt.listOf(new Disclosure(2131230854, 8, "Your own servers", "Each Tallybook you added, and its sign-in page. With Authelia, the sign-in happens in your own browser, on your own server, and the app adds only a one-time code to it. Your ledgers are encrypted on your phone before they leave it."), new Disclosure(2131230863, 8, "git.homestead.example", "Update checks only, and only if you say yes: the app asks once. When on, about twice a day. It sees your IP address and a generic app name, nothing else. Change it any time in the menu, under Check for updates; Check now always works."), new Disclosure(2131230821, 8, "Your server's ntfy", "For notifications only, at the address your own Tallybook server gave. No Google or other push service is involved."), new Disclosure(2131230839, 8, "Web view", "The built-in browser view only opens your own server and its sign-in page. Other links open in your normal browser. No Google Safe Browsing lookups or usage statistics."), new Disclosure(2131230855, 8, "Nothing else", "No analytics, no Google, no fonts or scripts from anywhere else."));
        storageItems = CollectionsKt.listOf(new Disclosure(2131230854, 8, "Your server's address", "In the app's private storage."), new Disclosure(2131230842, 8, "Your sign-in", "Either a session cookie in the app's private storage, or, if you sign in with Authelia from the app, a short-lived token and a refresh token for each server, sealed by a key in the Android Keystore. Your Authelia password is never stored, and you can end a phone's sign-in from the menu (Sign out) or from the server."), new Disclosure(2131230854, 8, "Your servers", "The list of servers you added, in the app's private storage."), new Disclosure(2131230837, 8, "Fingerprint unlock (off unless you turn it on)", "Your unlock password for one server, sealed with a key that only your fingerprint opens, every time. It never leaves the phone: it is not sent to the server, not logged and not in a backup. Adding a new fingerprint to the phone destroys the key, so the app forgets the copy and asks for your password. Turn it off in the menu to delete it. Threat model: someone with the phone but not your finger cannot open it; malware with root on an unlocked, running phone is outside what any app can defend against."), new Disclosure(2131230836, 8, "Your ledgers", "An encrypted copy so it opens offline. On this phone a ledger is only ever ciphertext."), new Disclosure(2131230855, 8, "Backups", "Off. Nothing from this app goes to Android or Google backups."));
    }


    /**
     * Builds a vertical card. i3 is the fill color and i4 the border color passed to
     * roundedBackground, where 0 means no border. Padding is 14 dp left and right and 12 dp top
     * and bottom, which at density 2.0 is 28 and 24 pixels.
     */
    public static LinearLayout createCard(int i3, int i4, Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        // roundedBackground multiplies this radius by density, giving 36 pixels at density 2.0.
        float f = 18.0f;
        linearLayout.setBackground(roundedBackground(f, i3, i4, context));
        int dp = dp(context, 14);
        int dp2 = dp(context, 12);
        linearLayout.setPadding(dp, dp2, dp(context, 14), dp2);
        return linearLayout;
    }

    public static LinearLayout createDefaultCard(Context context) {
        // The same card with a fixed fill and border, both non-zero, so the border is always
        // drawn.
        return createCard(452984831, 620756991, context);
    }

    /**
     * Adds linearLayout2 into linearLayout at full parent width and wrapped height, with a top
     * margin of i3 dp.
     */
    public static void addWithTopMargin(LinearLayout linearLayout, Context context, LinearLayout linearLayout2, int i3) {
        linearLayout.addView(linearLayout2, matchWidthParams(-1, i3, context));
    }


    /**
     * A full-width line one dp tall with 10 dp of space above and below. Because dp truncates, a
     * density under 1.0 would make it 0 pixels tall.
     */
    public static View createDivider(Context context) {
        View v = new View(context);
        v.setBackgroundColor(352321535);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, dp(context, 1));
        lp.topMargin = dp(context, 10);
        lp.bottomMargin = dp(context, 10);
        v.setLayoutParams(lp);
        return v;
    }

    public static int dp(Context context, int i3) {
        // Multiplies by density and truncates toward zero rather than rounding: at density 2.75,
        // 14 gives 38.5 and the method returns 38.
        return (int) (context.getResources().getDisplayMetrics().density * i3);
    }

    /**
     * Small caption text. Text sizes are in scaled pixels and do not pass through dp, and the 6 dp
     * bottom padding separates the caption from what follows.
     */
    public static TextView createLabel(Context context, String label) {
        TextView v = new TextView(context);
        v.setText(label);
        v.setTextColor(-9733999);
        v.setTextSize(11.0f);
        v.setTypeface(Typeface.create("sans-serif-medium", 0));
        v.setLineSpacing(0.0f, 1.15f);
        v.setLetterSpacing(0.06f);
        v.setPadding(0, 0, 0, dp(context, 6));
        return v;
    }

    /**
     * The width is i3 as given, the height is always wrap content, and i4 is a top margin in dp.
     */
    public static LinearLayout.LayoutParams matchWidthParams(int i3, int i4, Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i3, -2);
        // With a null context the margin stays 0 instead of failing in dp.
        if (context != null) {
            layoutParams.topMargin = dp(context, i4);
        }
        return layoutParams;
    }

    /**
     * Builds a horizontal, vertically centred row holding an icon and a one-line label on a fully
     * rounded background. When onClick is non-null, the plain background is replaced by a ripple,
     * the row becomes clickable, its text becomes its content description, and a click runs
     * onClick through ClickDispatcher.
     */
    public static LinearLayout createClickableRow(Context context, String text, int iconRes, int textColor, int backgroundColor, Function0 onClick) {
        LinearLayout rowLayout = new LinearLayout(context);
        boolean z = true;
        rowLayout.setOrientation(0);
        rowLayout.setGravity(16);
        rowLayout.setMinimumHeight(dp(context, 32));
        rowLayout.setPadding(dp(context, 12), dp(context, 6), dp(context, 13), dp(context, 6));

        // Flags 12 has bit 8 set (12 & 8 = 8), so pillBackground ignores the 0.0 radius and uses
        // 999.
        rowLayout.setBackground(pillBackground(0.0f, backgroundColor, 12, context));

        if (onClick != null) {
            // The second drawable is the visible content and the third is a mask that limits the
            // ripple to the same rounded shape.
            RippleDrawable ripple = new RippleDrawable(
                    ColorStateList.valueOf(Color.argb(51, 255, 255, 255)),
                    pillBackground(0.0f, backgroundColor, 12, context),
                    pillBackground(0.0f, -1, 12, context));
            rowLayout.setBackground(ripple);
            rowLayout.setClickable(true);
            rowLayout.setContentDescription(text);
            int id = 8;
            // Kind 8 has no special effect here, because ClickDispatcher runs the action for any
            // kind.
            rowLayout.setOnClickListener(new ClickDispatcher(onClick, id));
        }

        rowLayout.addView(PushUi.icon(context, iconRes, textColor, 14));

        // The last argument is true exactly when the row is clickable.
        TextView label = PushUi.makeTextView(context, text, 13.0f, textColor, onClick != null ? z : false);
        label.setMaxLines(1);
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(-2, -2);
        labelLp.leftMargin = dp(context, 6);
        rowLayout.addView(label, labelLp);

        return rowLayout;
    }


    /**
     * Builds a top-aligned row with an icon badge of size 36 on the left and a column of title and
     * subtitle, followed by titleView 8 dp lower when it is given. The subtitle sits 2 dp below
     * the title.
     */
    public static LinearLayout createTitledRow(Context context, int iconRes, int textColor, String title, String subtitle, View titleView) {
        LinearLayout v2 = new LinearLayout(context);
        v2.setOrientation(0);
        v2.setGravity(48);
        v2.addView(PushUi.iconBadge(context, iconRes, textColor, 36));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(1);
        column.addView(PushUi.makeTextView(context, title, 14.5f, -1643017, true));

        TextView sub = PushUi.makeTextView(context, subtitle, 13.0f, -6641472, false);
        LinearLayout.LayoutParams lp = matchWidthParams(-1, 2, context);
        column.addView(sub, lp);

        if (titleView != null) {
            LinearLayout.LayoutParams lp2 = matchWidthParams(-1, 8, context);
            column.addView(titleView, lp2);
        }

        // Zero width with weight 1 makes the column take all the width left after the badge, less
        // its 12 dp left margin.
        LinearLayout.LayoutParams columnLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        columnLp.leftMargin = dp(context, 12);
        v2.addView(column, columnLp);

        return v2;
    }

    /**
     * Builds a header row of an icon, upper-cased text and an optional trailing view.
     */
    public static LinearLayout createSectionHeader(Context context, String text, int iconRes, int textColor, View trailing) {
        LinearLayout v2 = new LinearLayout(context);
        v2.setOrientation(0);
        v2.setGravity(16);

        int p = dp(context, 4);
        v2.setPadding(p, 0, p, 0);

        v2.addView(PushUi.icon(context, iconRes, textColor, 16));

        // Locale.ROOT keeps the upper-casing independent of the device language.
        String label = text.toUpperCase(Locale.ROOT);

        TextView v3 = PushUi.makeTextView(context, label, 12.0f, -9733999, true);
        v3.setLetterSpacing(0.1f);

        // The weighted label takes the free width, which pushes the trailing view to the end of
        // the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        lp.leftMargin = dp(context, 8);
        v2.addView(v3, lp);

        if (trailing != null) {
            v2.addView(trailing);
        }

        return v2;
    }
    /**
     * Returns a new rectangle drawable whose radius is multiplied by density without truncation; a
     * 1 dp stroke is added only for a non-zero strokeColor.
     */
    public static GradientDrawable roundedBackground(float radius, int fill, int strokeColor, Context context) {
        GradientDrawable v1 = new GradientDrawable();
        v1.setCornerRadius(context.getResources().getDisplayMetrics().density * radius);
        v1.setColor(fill);
        if (strokeColor != 0) {
            v1.setStroke(dp(context, 1), strokeColor);
        }
        return v1;
    }

    // Bit 8 of flags replaces the radius with a fully rounded one
    public static GradientDrawable pillBackground(float radius, int backgroundColor, int flags, Context context) {
        // With flags 4, as createChip passes, 4 & 8 is 0 and the given radius stays; with 12 it
        // becomes 999. The result never has a stroke.
        if ((flags & 8) != 0) {
            radius = 999.0f;
        }
        return roundedBackground(radius, backgroundColor, 0, context);
    }

    /**
     * Builds small pill-backed text whose fill color is derived from its own text color.
     */
    public static TextView createChip(Context context, String text, int textColor) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(11.0f);
        tv.setTypeface(Typeface.create("sans-serif-medium", 0));
        tv.setLineSpacing(0.0f, 1.15f);

        // The mask keeps the red, green and blue bytes of the text color, and the constant
        // supplies the top alpha byte, so the fill has the text's hue at a fixed opacity.
        GradientDrawable bg = pillBackground(8.0f, textColor & 16777215 | 603979776, 4, context);
        tv.setBackground(bg);

        tv.setPadding(dp(context, 8), dp(context, 3), dp(context, 8), dp(context, 3));
        return tv;
    }
}

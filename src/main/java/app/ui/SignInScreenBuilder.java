/*
 * Builds the sign-in screen into the LinearLayout it receives. The first option with id "manager"
 * becomes a hero card at the top. Every other option becomes a button in a body card. After the
 * option buttons come the "Other ways" toggle, the server-page button when expanded, an optional
 * notice, and a browser-wait hint with "Start again" when stuck. The screen ends with "Change
 * server", a chip and a footer. Clicks reach the SignInScreen callbacks through SignInAction and
 * ScreenAction.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SignInScreenBuilder extends Lambda implements Function1 {
    public final List options;
    public final Context context;
    public final boolean checking;
    public final boolean showOther;
    public final String notice;
    public final WaitState phase;
    public final SignInScreen callbacks;

    public SignInScreenBuilder(List options, Context context, boolean checking, boolean showOther, String notice, WaitState phase, SignInScreen callbacks) {
        super(1);
        this.options = options;
        this.context = context;
        this.checking = checking;
        this.showOther = showOther;
        this.notice = notice;
        this.phase = phase;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj) {
        ViewGroup screen = (LinearLayout) obj;
        List<LoginOption> list = this.options;
        Object manager = null;
        // Only the first option with id "manager" is taken as the hero.
        Iterator<LoginOption> it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                Object elem = it.next();
                if (Intrinsics.areEqual(((LoginOption) elem).id, "manager")) {
                    manager = elem;
                    break;
                }
            } else {
                break;
            }
        }
        LoginOption loginOption = (LoginOption) manager;
        // Exclusion compares references, so only the hero instance is dropped. When there is no
        // hero, every option is kept.
        List listSkipTop = new ArrayList<>();
        for (Object obj2 : list) {
            if (((LoginOption) obj2) != loginOption) {
                listSkipTop.add(obj2);
            }
        }
        Context ctx = this.context;
        SignInScreen callbacks = this.callbacks;


        if (loginOption != null) {
            SignInAction forwardAction = new SignInAction(callbacks, loginOption, 0);
            ViewGroup hero = PushUi.card(ctx, true);
            LinearLayout row = new LinearLayout(ctx);
            // Horizontal row, vertically centred; 0 and 16 are the Android constants HORIZONTAL
            // and CENTER_VERTICAL.
            row.setOrientation(0);
            row.setGravity(16);
            row.setClickable(true);
            row.setFocusable(true);
            String label = loginOption.label;
            row.setContentDescription(label);
            row.setOnClickListener(new ClickDispatcher(forwardAction, 9));
            row.addView(PushUi.warningTile(ctx, 44));
            LinearLayout col = new LinearLayout(ctx);
            col.setOrientation(1);
            TextView title = PushUi.makeTextView(ctx, label, 16.0f, -1643017, true);
            title.setMaxLines(2);
            title.setLineSpacing(0.0f, 1.2f);
            col.addView(title);
            String sub = loginOption.sub;
            if (sub != null) {
                TextView summary = PushUi.makeTextView(ctx, sub, 12.0f, -6641472, false);
                summary.setMaxLines(2);
                summary.setLineSpacing(0.0f, 1.15f);
                col.addView(summary);
            }
            // Width 0 with weight 1 makes the text column fill the space between the tile and the
            // chevron.
            LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            colParams.leftMargin = PushUi.dpToPxInt(ctx, 12);
            row.addView(col, colParams);
            ImageView chevron = PushUi.icon(ctx, 2131230819, -16722689, 20);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(PushUi.dpToPxInt(ctx, 20), PushUi.dpToPxInt(ctx, 20));
            iconParams.leftMargin = PushUi.dpToPxInt(ctx, 8);
            row.addView(chevron, iconParams);
            hero.addView(row);
            screen.addView(hero);
            screen.addView(PushUi.spacer(ctx, 14));
        }
        ViewGroup body = PushUi.card(ctx, false);
        body.addView(PushUi.settingRow(this.context, 2131230854, "Your LibreMoney", 0, null, 24));



        body.addView(PushUi.spacer(ctx, 16));
        boolean checking = this.checking;
        if (checking) {
            body.addView(PushUi.makeTextView(ctx, "Checking what this server offers…", 14.0F, -6641472, false));
        }
        // index counts the list buttons and decides the divider, the style and the first flag.
        int index = 0;


        Iterator<LoginOption> optIt = listSkipTop.iterator();
        while (true) {
            boolean first = true;
            if (optIt.hasNext()) {
                int position = index + 1;
                // Guards against index overflow after Integer.MAX_VALUE options.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                LoginOption option = optIt.next();
                Context ctx1 = this.context;
                // Before every button except the first there is a 10dp-tall, 1px-wide spacer.
                if (index > 0) {
                    View divider = new View(ctx1);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(1, PushUi.dpToPx(ctx1, 10)));
                    body.addView(divider);
                }
                ButtonStyle buttonStyle;
                // The first list button is FILLED and marked first only when there is no hero.
                // With [manager, authelia] authelia is TONAL; with [authelia, password] authelia
                // is FILLED.
                if (index == 0 && loginOption == null) {
                    buttonStyle = ButtonStyle.FILLED;
                } else {
                    buttonStyle = ButtonStyle.TONAL;
                }
                SignInAction action = new SignInAction(callbacks, option, 1);
                if (index != 0 || loginOption != null) {
                    first = false;
                }

                View button = PushUi.createButton(ctx1, option.label, Integer.valueOf(option.icon), buttonStyle, first, false, action, 32);


                body.addView(button);
                String opt = option.sub;
                if (opt != null) {
                    TextView label = PushUi.makeTextView(ctx1, opt, 12.0f, -6641472, false);
                    label.setGravity(17);
                    // The 6dp top padding is converted with the display density and truncated;
                    // density 2.75 gives 16px.
                    label.setPadding(0, (int) (6 * ctx1.getResources().getDisplayMetrics().density), 0, 0);
                    body.addView(label);
                }
                index = position;
            } else {
                break;
            }
        }




        // The 12dp gap appears only when not checking and there is at least one list option.
        if (!checking && !listSkipTop.isEmpty()) {
            View gap = new View(ctx);
            gap.setLayoutParams(new LinearLayout.LayoutParams(1, PushUi.dpToPx(ctx, 12)));
            body.addView(gap);
        }

        boolean showOther = this.showOther;
        // The label reflects the current expanded state; the button always calls otherWays through
        // ScreenAction 0.
        String otherTitle = showOther ? "Hide other ways" : "Other ways";
        ButtonStyle otherStyle = ButtonStyle.OUTLINED;
        ScreenAction otherAction = new ScreenAction(callbacks, 0);

        body.addView(PushUi.createButton(this.context, otherTitle, 2131230842, otherStyle, false, false, otherAction, 48));
        if (showOther) {
            body.addView(PushUi.spacer(ctx, 14));
            body.addView(PushUi.makeTextView(ctx, "Sign in on the server's own page, inside this app, like a browser tab. Your Authelia sign-in, or your passphrase.", 13.0F, -6641472, false));
            body.addView(PushUi.spacer(ctx, 10));

            body.addView(PushUi.createButton(this.context, "Use the server's page", 2131230819, ButtonStyle.TONAL, false, false, new ScreenAction(callbacks, 1), 48));
        }
        String notice = this.notice;
        if (notice != null) {
            StatusRow row = new StatusRow(ctx);
            row.bindState(-495247, notice, true);
            body.addView(row);
        }
        WaitState waitState = this.phase;
        // Every phase other than NONE shows the browser hint; only STUCK adds the "Start again"
        // button.
        if (waitState != WaitState.NONE) {
            body.addView(PushUi.spacer(ctx, 12));
            body.addView(PushUi.makeTextView(ctx, "Finish signing in in your browser, then come back here.", 13.0F, -6641472, false));
            if (waitState == WaitState.STUCK) {
                body.addView(PushUi.spacer(ctx, 10));

                body.addView(PushUi.createButton(this.context, "Start again", 2131230860, ButtonStyle.FILLED, false, false, new ScreenAction(callbacks, 2), 48));
            }
        }
        // The body card is added after the hero, so the hero stays on top.
        screen.addView(body);
        screen.addView(PushUi.spacer(ctx, 14));



        screen.addView(PushUi.createButton(this.context, "Change server", 2131230860, ButtonStyle.OUTLINED, false, false, new ScreenAction(callbacks, 3), 48));
        screen.addView(PushUi.spacer(ctx, 28));
        screen.addView(PushUi.chip(ctx, "Your unlock password never leaves the page"));

        screen.addView(PushUi.createFamilyFooter(ctx));
        return Unit.INSTANCE;
    }
}

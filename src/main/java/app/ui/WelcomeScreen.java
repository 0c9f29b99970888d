/*
 * Fills a given LinearLayout with the welcome content when invoked. It adds an account card for
 * the first suggested server (plus a More accounts row when there are several), an address card
 * with a status row and Continue button, a Scan button beside an Other ways toggle, a hidden help
 * card, then a chip and a footer. The Continue button sits in its own FrameLayout, which
 * refreshContinue redraws once at build time and again through ContinueButtonWatcher after each
 * edit. The toggle is drawn the same way by refreshOtherWays, with a WelcomeClick given the help
 * card, its frame and the context.
 */
package app.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.ui.ClickHandler;
import model.ServerItem;

public final class WelcomeScreen extends Lambda implements Function1 {
    /**
     * Server suggestions; only the first becomes the visible account row, and the rest are counted
     * behind More accounts.
     */
    public final List servers;
    public final Context context;
    public final Function1 onPick;
    public final AddressInputRow input;
    public final StatusRow status;
    /**
     * May be null; then the help card has no Back button.
     */
    public final Function0 onBack;
    public final Function2 submitAction;
    /**
     * One shared reference handed to every rebuilt Continue button's click handler, so whatever it
     * holds is kept across rebuilds.
     */
    public final Ref.ObjectRef submitCallback;
    public final Function0 onScan;

    public WelcomeScreen(List list, Context context, AccountSelected accountSelected, AddressInputRow addressInputRow, StatusRow statusRow, MainActions backAction, AddressSubmit addressSubmit, Ref.ObjectRef callback, MainActions scanAction) {
        super(1);
        this.servers = list;
        this.context = context;
        this.onPick = accountSelected;
        this.input = addressInputRow;
        this.status = statusRow;
        this.onBack = backAction;
        this.submitAction = addressSubmit;
        this.submitCallback = callback;
        this.onScan = scanAction;
    }

    public static final void refreshContinue(FrameLayout frameLayout, AddressInputRow addressInputRow, Context context, AddressSubmit addressSubmit, Ref.ObjectRef callback) {
        // Clears the frame and adds a new button instead of changing the old one. The flag
        // computed by !isBlank is false for empty or whitespace-only text such as "   " and true
        // for "a", so the button reflects the text at call time.
        frameLayout.removeAllViews();
        Editable text = addressInputRow.getEdit().getText();
        frameLayout.addView(PushUi.button(context, "Continue", Integer.valueOf(2131230819), null, true, !StringsKt.isBlank(text), new WelcomeClick(addressSubmit, callback, addressInputRow, 3), 8));
    }

    // The toggle's label follows whether the other ways are showing.
    public static final void refreshOtherWays(FrameLayout frameLayout, Context context, LinearLayout otherWays) {
        // Visibility is read only now. A value of 0 is View.VISIBLE, giving "Hide other ways",
        // while the starting GONE (8) gives "Other ways". After the card's visibility changes, the
        // frame must be redrawn for the label to change.
        frameLayout.removeAllViews();
        frameLayout.addView(PushUi.button(context, otherWays.getVisibility() == 0 ? "Hide other ways" : "Other ways", Integer.valueOf(2131230842), ButtonStyle.OUTLINED, false, false, new WelcomeClick(otherWays, frameLayout, context, 4), 48));
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        LinearLayout linearLayout = (LinearLayout) obj;
        List<ServerSuggestion> list = this.servers;
        // i is 1 only when at least one suggestion exists; for an empty list the whole account
        // card and its trailing spacer are skipped.
        int i = list.isEmpty() ? 0 : 1;
        Context context = this.context;
        if (i != 0) {
            ServerItem server = PushUi.toServerItem(CollectionsKt.first(list));
            LinearLayout linearLayoutCard = PushUi.card(context, true);
            LinearLayout linearLayout2 = new LinearLayout(context);
            // Orientation 0 is HORIZONTAL and gravity 16 is CENTER_VERTICAL, so the tile, text
            // column and icon sit in one centred row.
            linearLayout2.setOrientation(0);
            linearLayout2.setGravity(16);
            linearLayout2.setClickable(true);
            linearLayout2.setFocusable(true);
            linearLayout2.setContentDescription(server.getLabel());
            AccountSelected accountSelected = (AccountSelected) this.onPick;
            // The click listener gets onPick, the value 0 and the whole suggestion list, not just
            // the first item.
            linearLayout2.setOnClickListener(new ServerClickListener(accountSelected, 0, list));
            linearLayout2.addView(PushUi.warningTile(context, 44));
            LinearLayout linearLayout3 = new LinearLayout(context);
            linearLayout3.setOrientation(1);
            TextView textViewF = PushUi.text(context, server.getLabel(), 16.0f, -1643017, true);
            textViewF.setMaxLines(2);
            textViewF.setLineSpacing(0.0f, 1.2f);
            linearLayout3.addView(textViewF);
            TextView textViewF2 = PushUi.text(context, "Uses your ZalvoTix app. You stay signed in there.", 12.0f, -6641472, false);
            textViewF2.setMaxLines(2);
            textViewF2.setLineSpacing(0.0f, 1.15f);
            linearLayout3.addView(textViewF2);
            // Width 0 with weight 1 and height -2 (WRAP_CONTENT) lets the text column take all the
            // width left by the tile and the trailing icon.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            layoutParams.leftMargin = PushUi.dpToPxInt(context, 12);
            linearLayout2.addView(linearLayout3, layoutParams);
            ImageView imageViewIcon = PushUi.icon(context, 2131230819, -16722689, 20);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(PushUi.dpToPxInt(context, 20), PushUi.dpToPxInt(context, 20));
            layoutParams2.leftMargin = PushUi.dpToPxInt(context, 8);
            linearLayout2.addView(imageViewIcon, layoutParams2);
            linearLayoutCard.addView(linearLayout2);
            // Added only for two or more suggestions. The count is size minus one; for example,
            // three suggestions show "2 more".
            if (list.size() > 1) {
                linearLayoutCard.addView(PushUi.spacer(context, 10));
                LinearLayout linearLayout4 = new LinearLayout(context);
                linearLayout4.setOrientation(0);
                linearLayout4.setGravity(16);
                linearLayout4.setMinimumHeight(PushUi.dpToPxInt(context, 40));
                linearLayout4.setClickable(true);
                linearLayout4.setFocusable(true);
                // Built from the first item's choice, the full list and onPick's handler.
                linearLayout4.setOnClickListener(new AccountChooserListener(context, server.choice, list, accountSelected.handler));
                linearLayout4.addView(PushUi.icon(context, 2131230864, -6641472, 18));
                TextView textViewF3 = PushUi.text(context, "More accounts", 14.0f, -6641472, false);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams3.leftMargin = PushUi.dpToPxInt(context, 10);
                linearLayout4.addView(textViewF3, layoutParams3);
                linearLayout4.addView(PushUi.text(context, (list.size() - 1) + " more", 12.0f, -6641472, false));
                linearLayoutCard.addView(linearLayout4);
            }
            linearLayout.addView(linearLayoutCard);
            linearLayout.addView(PushUi.spacer(context, 14));
        }
        LinearLayout linearLayoutCard2 = PushUi.card(context, false);
        Context context2 = this.context;
        // Only an Activity context gets a header action; any other Context builds the header with
        // null.
        Activity activity = context2 instanceof Activity ? (Activity) context2 : null;
        linearLayoutCard2.addView(PushUi.header(context2, 2131230854, "Your ZalvoTix", 0, activity != null ? new OpenLinkOrAddressAction(activity, 1) : null, 8));
        linearLayoutCard2.addView(PushUi.spacer(context, 16));
        AddressInputRow addressInputRow = this.input;
        linearLayoutCard2.addView(addressInputRow);
        linearLayoutCard2.addView(this.status);
        linearLayoutCard2.addView(PushUi.spacer(context, 16));
        FrameLayout frameLayout = new FrameLayout(context);
        Ref.ObjectRef callback = this.submitCallback;
        Function2 p_2Var = this.submitAction;
        // Drawn once here because the watcher fires only after an edit; without this call the
        // frame would stay empty until the user types.
        refreshContinue(frameLayout, addressInputRow, context, (AddressSubmit) p_2Var, callback);
        addressInputRow.getEdit().addTextChangedListener(new ContinueButtonWatcher(frameLayout, addressInputRow, context, (AddressSubmit) p_2Var, callback));
        linearLayoutCard2.addView(frameLayout);
        linearLayout.addView(linearLayoutCard2);
        linearLayout.addView(PushUi.spacer(context, 14));
        LinearLayout linearLayoutCard3 = PushUi.card(context, false);
        // A value of 8 is View.GONE, so the help card starts hidden and takes no space.
        linearLayoutCard3.setVisibility(8);
        linearLayoutCard3.addView(PushUi.text(context, "Ask whoever runs your LibreMoney for its address or its QR code. Opening a LibreMoney link on this phone works too.", 13.0f, -6641472, false));
        ButtonStyle buttonStyle = ButtonStyle.TONAL;
        Function0 back = this.onBack;
        if (back != null) {
            linearLayoutCard3.addView(PushUi.spacer(context, 12));
            ButtonAction backAction = new ButtonAction((MainActions) back, 10);
            linearLayoutCard3.addView(PushUi.button(this.context, "Back to my servers", Integer.valueOf(2131230860), buttonStyle, false, false, backAction, 48));
        }
        FrameLayout frameLayout2 = new FrameLayout(context);
        refreshOtherWays(frameLayout2, context, linearLayoutCard3);
        LinearLayout linearLayoutN = PushUi.button(this.context, "Scan a code", Integer.valueOf(2131230852), buttonStyle, false, false, new ButtonAction((MainActions) this.onScan, 11), 48);
        // At 340dp or wider, Scan and the toggle share one row with equal weights. Narrower
        // screens stack them with a spacer; for example, 360dp gives one row and 320dp gives two.
        int i2 = context.getResources().getConfiguration().screenWidthDp;
        if (i2 >= 340) {
            LinearLayout linearLayout5 = new LinearLayout(context);
            linearLayout5.setOrientation(0);
            linearLayout5.addView(linearLayoutN, new LinearLayout.LayoutParams(0, -2, 1.0f));
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -2, 1.0f);
            // Converted by hand as 10 × density and truncated to int; for example, density 2.75
            // gives 27px.
            layoutParams4.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
            linearLayout5.addView(frameLayout2, layoutParams4);
            linearLayout.addView(linearLayout5);
        } else {
            linearLayout.addView(linearLayoutN);
            linearLayout.addView(PushUi.spacer(context, 10));
            linearLayout.addView(frameLayout2);
        }
        linearLayout.addView(PushUi.spacer(context, 10));
        // The help card goes below both buttons, so showing it pushes the chip and footer down.
        linearLayout.addView(linearLayoutCard3);
        linearLayout.addView(PushUi.spacer(context, 28));
        linearLayout.addView(PushUi.chip(context, "Encrypted on your phone before it leaves"));
        linearLayout.addView(PushUi.createFamilyFooter(context));
        return Unit.INSTANCE;
    }
}

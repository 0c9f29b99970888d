/*
 * Builds and runs the main screen's actions as no-argument functions, each picked by an integer
 * kind. The shared instances carry only a kind. runOn pairs that kind with a SettingsView and
 * invokes a fresh instance, so each branch can reach the screen's host activity, its download file
 * and its update check. Two branches build dialogs. One lets the user choose which installed app
 * carries phone notifications, and the other assembles a privacy and permissions summary from the
 * PrivacyViews data lists. Every branch returns Unit.INSTANCE, and kinds with no dedicated case
 * fall through to an update check.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.ntfy.OtherPackage;
import app.ntfy.RouteResolver;
import app.proxy.Route;
import app.distributor.Distributors;
import app.session.DialogBuilder;
import kotlin.text.StringsKt;
import app.text.Formatting;
import org.zalvotix.libremoney.MainActivity;

/** Actions of a {@link SettingsView}, selected by {@code kind}. */
public final class MainScreenAction extends Lambda implements Function0 {
    /**
     * Screen whose host activity, download file and update check the branches use. It is null in
     * the shared constants, which is why they reach a screen through runOn rather than being
     * invoked directly.
     */
    public final SettingsView owner;
    /**
     * Selects the branch in invoke. Kinds 3, 4 and any value without its own case all run the
     * owner's update check.
     */
    public final int kind;

    /**
     * super(0) declares an arity of zero, matching Function0's parameterless invoke.
     */
    public MainScreenAction(SettingsView owner, int kind) { super(0); this.owner = owner; this.kind = kind; }

    // The actions SettingsView hands to its callbacks: each names a kind, and the callback runs it
    // for its screen with runOn. Back (OPEN_MAIN) is kind 7, the permissions row (UNLOCK_PHONE) kind 8.
    public static final MainScreenAction OPEN_MAIN = new MainScreenAction(null, 7);
    public static final MainScreenAction UNLOCK_PHONE = new MainScreenAction(null, 8);
    public static final MainScreenAction PAIR_PHONE = new MainScreenAction(null, 1);
    public static final MainScreenAction REPAIR_PUSH = new MainScreenAction(null, 2);
    public static final MainScreenAction UNPAIR_PHONE = new MainScreenAction(null, 6);

    /** Runs this action's kind for the given settings screen. */
    public final Object runOn(SettingsView screen) { return new MainScreenAction(screen, kind).invoke(); }

    /**
     * Every branch returns Unit.INSTANCE. Kind 0 opens settings, 1 the notification-route
     * dialog, 2 the privacy dialog, 5 installs the download, 6 runs the activity's update action,
     * and the rest check for updates.
     */
    @Override public final Object invoke() {
        // One Unit value is returned by every branch, because Function0 must return an Object.
        Unit unit = Unit.INSTANCE;
        SettingsView owner = this.owner;
        switch (kind) {
            case 0: {
                    // Each branch casts the host's activity to MainActivity, so a host holding any
                    // other Activity type would throw ClassCastException here.
                    final MainActivity activity = (MainActivity) owner.host.activity;
                    activity.openSettings();
                    return unit;
                }
            case 1: {
                    final ActivityRef host = owner.host;
                    final MainActivity activity = (MainActivity) host.activity;
                    // The list starts empty and stays empty if the lookup throws. A failed lookup
                    // therefore leads to the plain information dialog, unless an explicit route is
                    // already saved.
                    Iterable installed = CollectionsKt.emptyList(); try { installed = Distributors.installedPackages(activity); } catch (Exception ignored) {}
                    List others = new ArrayList<>();
                    // Drops this app's own package and one fixed package name, so neither is
                    // offered as a notification route. Any duplicates returned by the lookup
                    // survive here but collapse into a single map key below.
                    for (Object element : installed) { final String pkg = (String) element; if (!Intrinsics.areEqual(pkg, activity.getPackageName()) && !Intrinsics.areEqual(pkg, "org.zalvotix.app")) others.add(element); }
                    final int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(others, 10));
                    // Maps each package to its display label, and LinkedHashMap keeps discovery
                    // order for the dialog options. If the label lookup throws, the package name
                    // itself is shown. The floor of 16 covers small lists: two packages give
                    // mapCapacity 3, which is raised to 16.
                    Map labels = new LinkedHashMap<>(capacity < 16 ? 16 : capacity); for (Object element : others) { final String pkg = (String) element; String name = pkg; try { name = activity.getPackageManager().getApplicationLabel(activity.getPackageManager().getApplicationInfo(pkg, 0)).toString(); } catch (Exception ignored) {} labels.put(element, name); }
                    // A stored "explicit" string means a route was picked by hand. Its absence is
                    // treated as Automatic mode, both here and for the checked state below.
                    final boolean explicit = activity.getApplicationContext().getSharedPreferences("lp_route", 0).getString("explicit", null) != null;
                    // With no other candidate apps and no manual choice there is nothing to pick,
                    // so the dialog only describes the current route and offers an OK button.
                    if (labels.isEmpty() && !explicit) {
                        final DialogBuilder dialog = new DialogBuilder((Activity) activity); dialog.setTitle("Phone notifications"); dialog.setMessage(PushUi.describeNotificationRoute(activity));
                        DialogBuilder.addButton(dialog, "OK", StaticActions.OK_ACTION, 4); dialog.show();
                    } else {
                        final DialogBuilder dialog = new DialogBuilder((Activity) activity); dialog.setTitle("Phone notifications"); dialog.setMessage(PushUi.describeNotificationRoute(activity));
                        // Automatic is shown checked exactly when no explicit choice is stored,
                        // and tapping it runs MainActions kind 13 for this activity.
                        DialogBuilder.addOption(dialog, 2131230853, "Automatic", "The Northwind app if it is installed, else Coinleaf's own", !explicit, new MainActions(activity, 13), 40);
                        for (Object element : labels.entrySet()) { final String pkg = (String) ((Map.Entry) element).getKey(); final String label = Formatting.concat("Use ", (String) ((Map.Entry) element).getValue());
                            // The route is resolved again for each entry. An option is checked
                            // only when the route is an OtherPackage naming this same package, and
                            // tapping it runs a RouteLambda built with the activity and that
                            // package.
                            final Route route = RouteResolver.INSTANCE.resolveRoute(activity);
                            DialogBuilder.addOption(dialog, 2131230821, label, null, route instanceof OtherPackage && Intrinsics.areEqual(((OtherPackage) route).packageName, pkg), new RouteLambda(activity, pkg, 0), 44); }
                        dialog.show();
                    }
                    return unit;
                }
            case 2: {
                    final ActivityRef host = owner.host;
                    // The tracker scan result becomes a single titled row under the Trackers
                    // header.
                    final Disclosure res = PrivacyViews.scanResult;
                    final MainActivity activity = (MainActivity) host.activity;
                    // Any interval other than NEVER counts as update checks being on. The value is
                    // read once here and only chooses which status label the "git." row shows.
                    final boolean auto = activity.updatePreferences().checkInterval.invoke() != CheckInterval.NEVER;

                    // close wraps this dialog and backs the Change button. svc backs the View the
                    // source button. Each is passed through a ProviderWrapper with its own kind.
                    final DialogBuilder dialog = new DialogBuilder((Activity) activity); final DismissDialogTask close = new DismissDialogTask(dialog); final OpenLinkOrAddressAction svc = new OpenLinkOrAddressAction(activity, 0);
                    // Every section below is appended to this single column in order. The column
                    // is added to the dialog's content just before the dialog is shown.
                    LinearLayout col = new LinearLayout(activity); col.setOrientation(LinearLayout.VERTICAL); col.setPadding(PrivacyViews.dp(activity, 16), PrivacyViews.dp(activity, 4), PrivacyViews.dp(activity, 16), PrivacyViews.dp(activity, 20));

                    { final LinearLayout c = PrivacyViews.createCard(0x2200D4FF, 0x6600D4FF, activity);

                        { final LinearLayout r = new LinearLayout(activity); r.setOrientation(LinearLayout.HORIZONTAL); r.setGravity(Gravity.CENTER_VERTICAL);
                            View logo = PushUi.logoTile(activity, 56); logo.setLayoutParams(new LinearLayout.LayoutParams(PrivacyViews.dp(activity, 56), PrivacyViews.dp(activity, 56))); r.addView(logo);
                            { final LinearLayout meta = new LinearLayout(activity); meta.setOrientation(LinearLayout.VERTICAL);
                                meta.addView(PushUi.makeTextView(activity, "Coinleaf", 20f, 0xFFE6EDF7, true));
                                meta.addView(PushUi.makeTextView(activity, "Version 0.4.6", 12f, 0xFF9AA8C0, false));
                                meta.addView(PrivacyViews.createChip(activity, "AGPL-3.0-or-later", 0xFF00D4FF), PrivacyViews.matchWidthParams(-2, 6, activity));
                                LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(0, -2, 1f); mp.leftMargin = PrivacyViews.dp(activity, 14); r.addView(meta, mp);
                            } c.addView(r); }

                        c.addView(PushUi.makeTextView(activity, "No trackers \u00b7 No ads \u00b7 Talks only to your server", 14f, 0xFFE6EDF7, false), PrivacyViews.matchWidthParams(-1, 14, activity));

                        // Badges laid out two per row
                        for (Object element : CollectionsKt.chunked(CollectionsKt.listOf(new String[]{"No trackers", "No ads", "No Google", "Open source"}), 2)) { final List chunk = (List) element;
                            // Four badge labels chunked by two give two rows. i counts cells
                            // within the current row, so only the second cell gets the 6 dp left
                            // gap.
                            LinearLayout rowL = new LinearLayout(activity); rowL.setOrientation(LinearLayout.HORIZONTAL); int i = 0;
                            for (Object p : chunk) { final String item = (String) p;
                                LinearLayout cell = new LinearLayout(activity); cell.setOrientation(LinearLayout.HORIZONTAL); cell.setGravity(Gravity.CENTER); cell.setBackground(PrivacyViews.pillBackground(0f, 0x2434D399, 12, activity)); cell.setPadding(PrivacyViews.dp(activity, 10), PrivacyViews.dp(activity, 7), PrivacyViews.dp(activity, 10), PrivacyViews.dp(activity, 7));
                                cell.addView(PushUi.icon(activity, 2131230830, 0xFF34D399, 14));
                                TextView t = PushUi.makeTextView(activity, item, 12.5f, 0xFF34D399, true); t.setMaxLines(1); LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2); lp.leftMargin = PrivacyViews.dp(activity, 5); cell.addView(t, lp);
                                // Zero width with weight 1 splits each row's width equally between
                                // its cells.
                                LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(0, -2, 1f); if (i > 0) clp.leftMargin = PrivacyViews.dp(activity, 6); rowL.addView(cell, clp);
                                i++; }
                            // The row that begins with the first badge gets a 12 dp top margin,
                            // and every later row gets 6 dp.
                            c.addView(rowL, PrivacyViews.matchWidthParams(-1, Intrinsics.areEqual(chunk.get(0), "No trackers") ? 12 : 6, activity)); }

                        PrivacyViews.addWithTopMargin(col, activity, c, 0);
                    }
                    { final LinearLayout row = PrivacyViews.createSectionHeader(activity, "Trackers", 2131230855, 0xFF34D399, null); PrivacyViews.addWithTopMargin(col, activity, row, 18);
                        { final LinearLayout c = PrivacyViews.createDefaultCard(activity); c.addView(PrivacyViews.createTitledRow(activity, 2131230831, 0xFF34D399, res.title, res.detail, null)); PrivacyViews.addWithTopMargin(col, activity, c, 8); } }
                    {
                        // Counts flags whose detail does not start with "None". The exception
                        // fires only if the count wraps past Integer.MAX_VALUE. For example,
                        // details "None", "None. x" and "Shows ads" give a count of 1.
                        final List flags = PrivacyViews.trackerFlags; int count = 0; for (Object element : flags) { if (!StringsKt.startsWith(((Disclosure) element).detail, "None", false) && ++count < 0) throw new ArithmeticException("Count overflow has happened."); }
                        { final LinearLayout row = PrivacyViews.createSectionHeader(activity, "Anti-features", 2131230831, 0xFF34D399, count == 0 ? PrivacyViews.createChip(activity, "All clear", 0xFF34D399) : PrivacyViews.createChip(activity, count + " to know", 0xFFFBBF24)); PrivacyViews.addWithTopMargin(col, activity, row, 18); }
                        LinearLayout card = PrivacyViews.createDefaultCard(activity);
                        {
                            // Every flag whose detail starts with "None", with or without an
                            // explanation, goes into a two-column grid of check-marked titles.
                            List nones = new ArrayList<>(); for (Object element : flags) { if (StringsKt.startsWith(((Disclosure) element).detail, "None", false)) nones.add(element); }
                            for (Object element : CollectionsKt.chunked(nones, 2)) { final List chunk = (List) element;
                                LinearLayout pair = new LinearLayout(activity); pair.setOrientation(LinearLayout.HORIZONTAL); pair.setGravity(Gravity.CENTER_VERTICAL);
                                // A final chunk of one leaves index 1 empty. A Space fills that
                                // slot so the lone title keeps half the row instead of taking the
                                // whole weight.
                                for (int i = 0; i < 2; i++) { final Disclosure it2 = (Disclosure) CollectionsKt.getOrNull(chunk, i);
                                    View cellv; if (it2 != null) { LinearLayout cell = new LinearLayout(activity); cell.setOrientation(LinearLayout.HORIZONTAL); cell.setGravity(Gravity.CENTER_VERTICAL);
                                        cell.addView(PushUi.icon(activity, 2131230830, 0xFF34D399, 15));
                                        TextView tv = PushUi.makeTextView(activity, it2.title, 13f, 0xFFE6EDF7, false); tv.setMaxLines(1); LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(-2, -2); tl.leftMargin = PrivacyViews.dp(activity, 6); cell.addView(tv, tl);
                                        cellv = cell; } else cellv = new Space(activity);
                                    pair.addView(cellv, new LinearLayout.LayoutParams(0, -2, 1f)); }
                                // While the card has no children yet, the first pair's top margin
                                // is replaced with 2 dp.
                                LinearLayout.LayoutParams lp = PrivacyViews.matchWidthParams(-1, 10, activity); if (card.getChildCount() == 0) lp.topMargin = PrivacyViews.dp(activity, 2); card.addView(pair, lp); }
                            // Flags not starting with "None" follow the grid. Each comes after a
                            // divider, as a tinted box showing its title and full detail.
                            List affirmative = new ArrayList<>(); for (Object element : flags) { if (!StringsKt.startsWith(((Disclosure) element).detail, "None", false)) affirmative.add(element); }
                            for (Object element : affirmative) { final Disclosure it2 = (Disclosure) element; card.addView(PrivacyViews.createDivider(activity));
                                LinearLayout pair = new LinearLayout(activity); pair.setOrientation(LinearLayout.HORIZONTAL); pair.setBackground(PrivacyViews.pillBackground(12f, 0x1FFBBF24, 4, activity)); pair.setPadding(PrivacyViews.dp(activity, 12), PrivacyViews.dp(activity, 12), PrivacyViews.dp(activity, 12), PrivacyViews.dp(activity, 12));
                                pair.addView(PushUi.icon(activity, 2131230865, 0xFFFBBF24, 18));
                                LinearLayout col2 = new LinearLayout(activity); col2.setOrientation(LinearLayout.VERTICAL); col2.addView(PushUi.makeTextView(activity, it2.title, 14f, 0xFFFBBF24, true)); col2.addView(PushUi.makeTextView(activity, it2.detail, 13f, 0xFF9AA8C0, false)); LinearLayout.LayoutParams clp2 = new LinearLayout.LayoutParams(0, -2, 1f); clp2.leftMargin = PrivacyViews.dp(activity, 10); pair.addView(col2, clp2); card.addView(pair); }
                            // "None. ..." entries carry an explanation after the prefix
                            List explained = new ArrayList<>(); for (Object element : flags) { final Disclosure it2 = (Disclosure) element; if (StringsKt.startsWith(it2.detail, "None", false)) { final String detail = it2.detail; if ((StringsKt.startsWith(detail, "None. ", false) ? StringsKt.removePrefix(detail, "None. ") : null) != null) explained.add(element); } }
                            // Each explained entry gets a divider and a single text line: the bold
                            // title, then ": " and the detail with "None. " removed. For example,
                            // title "Location" with detail "None. Not requested" renders as
                            // "Location: Not requested".
                            for (Object element : explained) { final Disclosure it2 = (Disclosure) element; card.addView(PrivacyViews.createDivider(activity));
                                TextView tv = new TextView(activity); tv.setText(""); tv.setTextColor(0xFF9AA8C0); tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f); tv.setLineSpacing(0f, 1.15f);
                                // Both spans are set while the builder holds only the title, so
                                // the appended detail keeps the TextView's own colour and weight.
                                SpannableStringBuilder ssb = new SpannableStringBuilder(it2.title); ssb.setSpan(new ForegroundColorSpan(0xFFE6EDF7), 0, ssb.length(), 0); ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), 0);
                                final String detail = it2.detail; ssb.append(": " + (StringsKt.startsWith(detail, "None. ", false) ? StringsKt.removePrefix(detail, "None. ") : null)); tv.setText(ssb); card.addView(tv); }
                            PrivacyViews.addWithTopMargin(col, activity, card, 8); }
                    }
                    { final LinearLayout row = PrivacyViews.createSectionHeader(activity, "Permissions", 2131230842, 0xFF00D4FF, null); PrivacyViews.addWithTopMargin(col, activity, row, 18);
                        // permissionItems is split on onDemand. Items needed all the time come
                        // first under "Needed to work", and on-demand items follow under a second
                        // label in a different accent colour.
                        LinearLayout card = PrivacyViews.createDefaultCard(activity); card.addView(PrivacyViews.createLabel(activity, "Needed to work"));
                        {
                            List flat = new ArrayList<>(); for (Object element : PrivacyViews.permissionItems) { if (!((Disclosure) element).onDemand) flat.add(element); }
                            // i++ > 0 puts a divider between rows but never before the first. An
                            // empty group leaves its label with no rows under it.
                            int i = 0; for (Object element : flat) { final Disclosure it2 = (Disclosure) element; if (i++ > 0) card.addView(PrivacyViews.createDivider(activity)); card.addView(PrivacyViews.createTitledRow(activity, it2.iconRes, 0xFF00D4FF, it2.title, it2.detail, null)); } }
                        card.addView(PrivacyViews.createLabel(activity, "Only when you use it"), PrivacyViews.matchWidthParams(-1, 16, activity));
                        {
                            List onDemandItems = new ArrayList<>(); for (Object element : PrivacyViews.permissionItems) { if (((Disclosure) element).onDemand) onDemandItems.add(element); }
                            int i = 0; for (Object element : onDemandItems) { final Disclosure it2 = (Disclosure) element; if (i++ > 0) card.addView(PrivacyViews.createDivider(activity)); card.addView(PrivacyViews.createTitledRow(activity, it2.iconRes, 0xFF6D5BF6, it2.title, it2.detail, null)); } }
                        PrivacyViews.addWithTopMargin(col, activity, card, 8); }
                    { final LinearLayout row = PrivacyViews.createSectionHeader(activity, "Connects to", 2131230839, 0xFF00D4FF, null); PrivacyViews.addWithTopMargin(col, activity, row, 18);
                        LinearLayout card = PrivacyViews.createDefaultCard(activity); { int i = 0; for (Object element : PrivacyViews.dataItems) { final Disclosure it2 = (Disclosure) element;
                            if (i++ > 0) card.addView(PrivacyViews.createDivider(activity));
                            // The "Nothing else" entry gets its own accent colour. Titles starting
                            // with "git." get a second colour plus an action row, and all other
                            // items use the default accent.
                            final boolean n = Intrinsics.areEqual(it2.title, "Nothing else");
                            final String title = it2.title;
                            final int col3 = n ? 0xFF34D399 : StringsKt.startsWith(title, "git.", false) ? 0xFF6D5BF6 : 0xFF00D4FF;
                            final FlowLayout actions;
                            if (StringsKt.startsWith(title, "git.", false)) {
                                actions = new FlowLayout(activity);
                                final View toggleView;
                                // The status entry is passed no action. It only mirrors the auto
                                // value read when the dialog was built.
                                if (auto) toggleView = PrivacyViews.createClickableRow(activity, "Update checks on", 2131230831, 0xFF34D399, 0x12FFFFFF, null);
                                else toggleView = PrivacyViews.createClickableRow(activity, "Update checks off", 2131230848, 0xFF9AA8C0, 0x12FFFFFF, null);
                                actions.addView(toggleView);
                                // Change goes through ProviderWrapper kind 3 around close, which
                                // dismisses this dialog.
                                actions.addView(PrivacyViews.createClickableRow(activity, "Change", 2131230858, 0xFF00D4FF, 0x2600D4FF, new ProviderWrapper(close, 3))); }
                            else actions = null;
                            card.addView(PrivacyViews.createTitledRow(activity, it2.iconRes, col3, it2.title, it2.detail, actions)); } }
                        PrivacyViews.addWithTopMargin(col, activity, card, 8); }
                    { final LinearLayout row = PrivacyViews.createSectionHeader(activity, "Stores on your phone", 2131230849, 0xFF00D4FF, null); PrivacyViews.addWithTopMargin(col, activity, row, 18);
                        LinearLayout card = PrivacyViews.createDefaultCard(activity); { int i = 0; for (Object element : PrivacyViews.storageItems) { final Disclosure it2 = (Disclosure) element;
                            if (i++ > 0) card.addView(PrivacyViews.createDivider(activity));
                            card.addView(PrivacyViews.createTitledRow(activity, it2.iconRes, 0xFF00D4FF, it2.title, it2.detail, null)); } }
                        PrivacyViews.addWithTopMargin(col, activity, card, 8); }
                    { LinearLayout card = PrivacyViews.createDefaultCard(activity);
                        { LinearLayout licRow = new LinearLayout(activity); licRow.setOrientation(LinearLayout.HORIZONTAL); licRow.setGravity(Gravity.CENTER_VERTICAL);
                            licRow.addView(PushUi.iconBadge(activity, 2131230833, 0xFF00D4FF, 36));
                            LinearLayout meta = new LinearLayout(activity); meta.setOrientation(LinearLayout.VERTICAL); meta.addView(PushUi.makeTextView(activity, "AGPL-3.0-or-later", 14f, 0xFFE6EDF7, true)); meta.addView(PushUi.makeTextView(activity, "Free software: read it, change it, share it.", 13f, 0xFF9AA8C0, false));
                            LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(0, -2, 1f); mp.leftMargin = PrivacyViews.dp(activity, 12); licRow.addView(meta, mp); card.addView(licRow); }
                        // FlowLayout holds the View the source button, which goes through
                        // ProviderWrapper kind 4 around svc.
                        ViewGroup acts = new FlowLayout(activity);
                        acts.addView(PrivacyViews.createClickableRow(activity, "View the source", 2131230835, 0xFF00D4FF, 0x2600D4FF, new ProviderWrapper(svc, 4)));
                        card.addView(acts, PrivacyViews.matchWidthParams(-2, 12, activity));
                        TextView repo = PushUi.makeTextView(activity, "git.northwind.example/Northwind/Coinleaf", 13f, 0xFF9AA8C0, false); repo.setPadding(PrivacyViews.dp(activity, 4), 0, 0, 0); card.addView(repo, PrivacyViews.matchWidthParams(-2, 8, activity));
                        card.addView(PushUi.makeTextView(activity, "Version 0.4.6 \u00b7 Audited 2026-10-21", 12f, 0xFF6B7891, false), PrivacyViews.matchWidthParams(-2, 12, activity));
                        PrivacyViews.addWithTopMargin(col, activity, card, 10); }
                    ((LinearLayout) dialog.content).addView(col); dialog.show(); return unit;
                }
            case 3:
                // Kinds 3 and 4 and the default branch all call the same update check on the
                // owner.
                owner.checkForUpdates();
                return unit;
            case 4:
                owner.checkForUpdates();
                return unit;
            case 5:
                { final File f = owner.downloadFile;
                    // With no download file the install is skipped and the action does nothing.
                    if (f != null) owner.host.installUpdate(f);
                    return unit; }
            case 6:
                // A static method on MainActivity, given the host activity cast to that type.
                MainActivity.runUpdateAction((MainActivity) owner.host.activity);
                return unit;
            case 7:
                ((MainActivity) owner.host.activity).showHome();
                return unit;
            case 8:
                ((MainActivity) owner.host.activity).showPermissions();
                return unit;
            default:
                owner.checkForUpdates();
                return unit;
        }
    }
}

/*
 * Runs the whole app as one activity that swaps screens in a single FrameLayout root through
 * setScreen, with the static mode recording which screen shows. Servers live in a PrefsStore list.
 * openServer chooses between the sign-in screen, a one-time background session check and a
 * per-server WebView kept for reuse, while onSignedIn and openBrowser rewrite a server's sign-in
 * method and open it again. Activity results and permission answers go through the launchers
 * registered in onCreate. Background work runs on JobScheduler threads and comes back through
 * runOnUiThread or the main-thread handler, and a settings overlay can sit over any screen until
 * closeOverlay or setScreen takes it away.
 */
package org.zalvotix.libremoney;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bridge.PendingCall;
import app.jobs.JobScheduler;
import app.portal.UpdateStore;
import app.request.PendingRequest;
import app.session.DialogBuilder;
import app.session.Trackers;
import app.ui.AccountSelected;
import app.ui.ActionLambda;
import app.ui.AddressInputRow;
import app.ui.AddressRowHolder;
import app.ui.AddressSubmit;
import app.ui.ActionHandler;
import app.ui.ActionClickListener;
import app.ui.CardFolder;
import app.ui.ClickHandler;
import app.ui.ConfirmRequest;
import app.ui.DragReorderTouchListener;
import app.ui.FlowLayout;
import app.ui.ListItemState;
import app.ui.MoveClickListener;
import app.ui.RowLayout;
import app.ui.ServerOrder;
import app.ui.ServerStep;
import app.ui.ActivityController;
import app.ui.ActivityRef;
import app.ui.AppUpdater;
import app.ui.AsyncWorker;
import app.ui.AuthCallback;
import app.ui.ButtonStyle;
import app.ui.CheckInterval;
import app.ui.PendingAuth;
import app.ui.PushUi;
import app.ui.BarState;
import app.ui.ClearSessionAction;
import app.ui.ClientHolder;
import app.ui.FileChooserClient;
import app.ui.GradientBackgroundView;
import app.ui.Host;
import app.ui.JsBridge;
import app.ui.MainActions;
import app.ui.MainActivityCallback;
import app.ui.MainActivityTask;
import app.ui.PrefsStore;
import app.ui.ProviderSelectAction;
import app.ui.Server;
import app.ui.ServerList;
import app.ui.ServerLoadTask;
import app.ui.ServerSuggestion;
import app.ui.ServerTask;
import app.ui.ServerWebViewClient;
import app.ui.SettingsView;
import app.ui.SignInMode;
import app.ui.SignInScreen;
import app.ui.SignInScreenBuilder;
import app.ui.StaticActions;
import app.ui.StatusRow;
import app.ui.Tokens;
import app.ui.UiActionTask;
import app.ui.WaitState;
import app.ui.WebTask;
import app.ui.WebViewAction;
import app.ui.WelcomeScreen;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * The app's one screen. Its root shows, one at a time: the welcome (add-server) screen, a server's
 * sign-in options, the list of saved servers, Settings, or a server's web app in a WebView.
 */
public class MainActivity extends androidx.fragment.app.w_2 implements Host {
    /** Request codes of the activity-result launchers (the activity's own numbering). */
    public static final int REQUEST_CODE = 0x4c4d;
    /** The same request-code base under the name other callers use. */
    public static final int requestCode = REQUEST_CODE;
    /** How many MainActivity instances were created in this process. */
    public static int instanceCount;
    /** The screen shown now: one of the MODE_* values. */
    public static int mode;
    /**
     * The values mode takes. Because mode is static, its value carries over to a later
     * MainActivity in the same process; isServerListShown treats WELCOME and SERVERS alike.
     */
    public static final int MODE_WELCOME = 0;
    public static final int MODE_SIGN_IN = 1;
    public static final int MODE_SERVERS = 2;
    public static final int MODE_SERVER = 3;

    public Handler handler;
    public PrefsStore prefs;
    /**
     * prefs and servers are the same PrefsStore (made with 2) under two names; bioStore is a
     * separate PrefsStore made with 1.
     */
    public PrefsStore servers;
    public PrefsStore bioStore;
    /**
     * Obtained from ClientHolder with the application context in onCreate; applyTokens hands it a
     * server's tokens with track, and restoreSession asks it about a session with request and a 15
     * 000 ms limit.
     */
    public Trackers keeper;
    /** The page's fingerprint side, made when the page first asks (MainActions' default kind). */
    public app.ui.BiometricAuth biometrics;
    /** The server page's bar: its title (the current ledger) and the menu. */
    public android.widget.TextView barTitle;

    /** The root every screen is put in; rootView and ui are the same view. */
    public FrameLayout root;
    public ViewGroup rootView;
    public View ui;
    /** The screen view shown in the root now, and the one of the server page. */
    public View mainView;
    /**
     * mainView and shownView are always set together by setScreen; serverView is set only by
     * showWebView and is not cleared when another screen shows.
     */
    public View shownView;
    public View serverView;
    /** The settings overlay, while it shows. */
    public GradientBackgroundView overlay;
    /**
     * While settings are open, overlayState, settingsScreen and updateController all hold the same
     * SettingsView; closeOverlay and setScreen null them together with overlay.
     */
    public Object overlayState;
    public SettingsView settingsScreen;
    public SettingsView updateController;

    /**
     * Most paths set currentServer and selected together; showWelcome and clearServer clear only
     * currentServer, so the last chosen server stays in selected.
     */
    public Server currentServer;
    public Server selected;
    /** The WebView of the server shown now; webView is the same one. */
    public WebView currentWebView;
    public WebView webView;
    public WebView handleSignInCallback;
    /**
     * Reset to false whenever openServer or reloadWebView opens or reloads a page.
     */
    public boolean cacheFallbackUsed;
    /**
     * Server id to BarState; read by showServerMenu for the ledger items and by applyBarState for
     * the bar title.
     */
    public final HashMap barStates = new HashMap();
    public final Map pushes = new HashMap();
    /**
     * Server ids whose WebView openServer has just made (value TRUE); clearServer and
     * dropServerState remove the entry.
     */
    public final HashMap pendingServers = new HashMap();
    /**
     * Server id to that server's known sign-in options list; openServer reads it to decide whether
     * an UNSET server needs its sign-in screen.
     */
    public final HashMap serverResults = new HashMap();
    /**
     * One WebView per server id, kept while other screens show so reopening a server shows its
     * page as it was; dropServerState destroys and removes it.
     */
    public final HashMap<String, WebView> webViews = new HashMap<>();
    /**
     * Ids of servers whose session was already checked by this activity; openServer runs
     * restoreSession only when adding the id succeeds, and applyTokens adds it so freshly
     * signed-in servers open directly.
     */
    private final java.util.HashSet<String> sessionChecked = new java.util.HashSet<>();
    /** The address row of the welcome screen while it shows. */
    public AddressRowHolder welcomeHolder;
    private ActivityController checks;
    public Object pendingTask;
    public Object pendingCallback;
    /**
     * Set only by addSuggestion, to the chosen suggestion's via, and never cleared in this class;
     * showSignIn tells its options task whether it is set.
     */
    public String currentStore;
    public PendingRequest pendingRequest;
    public PendingCall pendingCall;
    public boolean updatePromptShown;
    /**
     * Made on first use by getUpdater.
     */
    private AppUpdater updater;

    /** Activity results: the launchers and what they wait for. */
    public c.g_2 scanLauncher;
    /**
     * All launchers are made in onCreate by register with request code REQUEST_CODE plus a fixed
     * index from 0 to 6.
     */
    public c.g_2 launcher;
    public c.g_2 createDocumentLauncher;
    public c.g_2 intentSenderLauncher;
    /**
     * notificationPermission and notificationPermissionLauncher are the same launcher (index 3).
     */
    public c.g_2 notificationPermissionLauncher;
    public c.g_2 notificationPermission;
    public c.g_2 cameraPermission;
    /**
     * Index 6; its callback, set in onCreate, starts the scanner when the camera is granted.
     */
    private c.g_2 scanPermission;
    /**
     * Every registered launcher in order; onActivityResult and onRequestPermissionsResult offer
     * each answer to them in turn.
     */
    private final List<c.g_2> launchers = new ArrayList<>();
    public ValueCallback filePathCallback;
    public Pair pendingSave;
    public Function1 intentSenderCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts every create in this process and is never lowered in this class, so a recreated
        // activity counts again.
        instanceCount++;
        // Posts run on the main thread; onDestroy removes everything still queued here.
        handler = new Handler(Looper.getMainLooper());
        prefs = new PrefsStore(this, 2);
        servers = prefs;
        bioStore = new PrefsStore(this, 1);
        keeper = ClientHolder.instance.getClient(getApplicationContext());
        // The root is the content view before any screen is built; every later screen goes into it
        // through setScreen.
        root = new FrameLayout(this);
        rootView = root;
        ui = root;
        setContentView(root);
        // Fixed indices give each launcher the same request code on every create, which is how
        // onActivityResult and onRequestPermissionsResult find it again after the activity is
        // recreated.
        scanLauncher = register(0, c.g_2.SCAN, new MainActivityCallback(this, 0));
        launcher = register(1, c.g_2.FOR_RESULT, new MainActivityCallback(this, 1));
        createDocumentLauncher = register(2, c.g_2.FOR_RESULT, new MainActivityCallback(this, 2));
        notificationPermission = register(3, c.g_2.PERMISSION, new MainActivityCallback(this, 3));
        notificationPermissionLauncher = notificationPermission;
        cameraPermission = register(4, c.g_2.PERMISSION, new MainActivityCallback(this, 4));
        intentSenderLauncher = register(5, c.g_2.INTENT_SENDER, new MainActivityCallback(this, 5));
        // The answer arrives as a Boolean; only TRUE starts the scanner (MainActions 18), so a
        // denial or null does nothing.
        scanPermission = register(6, c.g_2.PERMISSION, granted -> {
            if (Boolean.TRUE.equals(granted)) new MainActions(this, 18).invoke();
        });
        app.ui.SourceRegistry.register(this);
        // WebTask 2 picks the first screen from the saved state; showHome runs the same task with
        // no state.
        new WebTask(this, 2, savedInstanceState).invoke();
        // The intent that started the activity may itself be the browser's sign-in answer.
        handleSignInIntent(getIntent());
        // Posted instead of run, so the task runs after onCreate returns.
        handler.post(new MainActivityTask(this, 2));
    }

    /**
     * Back in front with a signed-in server's page: its session is checked in the background
     * (ServerActions 2), refreshed when due, or ended with "You were signed out" when it no longer
     * refreshes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Server server = currentServer;
        // Only a SESSION server whose page is on screen is checked; the welcome, list and sign-in
        // screens skip it.
        if (mode == MODE_SERVER && currentWebView != null && server != null && server.method == SignInMode.SESSION) {
            JobScheduler.schedule("ll-session", new app.ui.ServerActions(this, server, 2));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops everything still queued, including the repeating five-minute check that
        // startDeferred posts; threads already started by JobScheduler keep running.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Makes a launcher whose request code is REQUEST_CODE + index and keeps it in launchers for
     * dispatch; e.g. index 4 (camera) gets 0x4c4d + 4 = 0x4c51.
     */
    private c.g_2 register(int index, int contract, c.b_2 callback) {
        c.g_2 l = new c.g_2(this, REQUEST_CODE + index, contract, callback);
        launchers.add(l);
        return l;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first launcher that claims the request code takes the result; a code none of them
        // claims goes to the superclass.
        for (c.g_2 l : launchers) {
            if (l.deliverResult(requestCode, resultCode, data)) return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Launchers match on the request code and get only grantResults; the permission names are
        // passed on only to the superclass.
        for (c.g_2 l : launchers) {
            if (l.deliverPermissions(requestCode, grantResults)) return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, then the new intent is checked as a sign-in answer
        // just like the one that started the activity.
        setIntent(intent);
        handleSignInIntent(intent);
    }

    /** A libremoney://signin answer from the browser: the code goes on to the token request. */
    private void handleSignInIntent(Intent intent) {
        // Only data that is a sign-in URI goes on; a plain start with no data, or any other link,
        // is ignored here.
        Uri data = intent != null ? intent.getData() : null;
        if (data == null || !app.ui.SignInJson.isSignInUri(data.toString())) return;
        finishBrowserSignIn(data.toString());
    }

    /**
     * The browser's answer to a sign-in: when its state is the pending sign-in's, the code is
     * traded for tokens (AsyncWorker mode 0), which then open the server.
     */
    public final void finishBrowserSignIn(String link) {
        AuthCallback answer = AuthCallback.parse(link);
        // The pending browser sign-in kept in prefs; its serverId must still name a saved server.
        PendingAuth pending = prefs.getPendingAuth();
        Server server = pending != null ? servers.getServers().findById(pending.serverId) : null;
        // Fails when the link does not parse, the pending sign-in or its server is gone, or the
        // states differ, so an answer meant for another sign-in is turned away. pending is
        // non-null past this point, since a null pending already made server null.
        if (answer == null || server == null || !answer.state.equals(pending.state)) {
            showError("That sign-in didn't work. Please try again.");
            return;
        }
        // The server becomes current before the token request, so everything that follows works on
        // it.
        currentServer = server;
        selected = server;
        JobScheduler.schedule("ll-token", new AsyncWorker(server, answer, pending, this, 0));
    }

    @Override
    public void onBackPressed() {
        // Back closes the settings overlay first, then lets the page go back (WebViewAction 0),
        // then leaves sign-in for home; only the list and the welcome screen let the activity
        // handle back itself.
        if (overlay != null) {
            closeOverlay();
            refreshUi();
        } else if (mode == MODE_SERVER && currentWebView != null) {
            new WebViewAction(this, currentServer, currentWebView, 0).invoke();
        } else if (mode == MODE_SIGN_IN) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    // ---- the root and its screens ----

    /** Puts one screen into the root, replacing what was there. */
    public final void setScreen(View view, int newMode) {
        // Removing every child also removes a settings overlay added over the old screen, which is
        // why the overlay fields are nulled below.
        root.removeAllViews();
        // -1, -1 is MATCH_PARENT both ways, so the screen fills the root.
        root.addView(view, new FrameLayout.LayoutParams(-1, -1));
        mainView = view;
        shownView = view;
        mode = newMode;
        // Leaving the server page forgets which WebView is current; the WebView itself stays in
        // webViews for the next openServer.
        if (newMode != MODE_SERVER) {
            currentWebView = null;
            webView = null;
        }
        // welcomeHolder lives only while the welcome screen shows; openLink and showSuggestions
        // check it before using it.
        if (newMode != MODE_WELCOME) {
            welcomeHolder = null;
        }
        overlay = null;
        overlayState = null;
        settingsScreen = null;
        updateController = null;
    }

    /** A scrolling column filled by the given screen builder (a Function1 on a LinearLayout). */
    public final View column(Function1 builder) {
        ScrollView scroll = new ScrollView(this);
        // Fill-viewport stretches short content to the full height of the screen.
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(0xFF0E1116);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // 20 dp in pixels, cut to an int; e.g. at density 2.75 the padding is 55 px on every side.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        builder.invoke(column);
        // Full width, height wrapping the column, so the ScrollView scrolls once the column is
        // taller than the screen.
        scroll.addView(column, new FrameLayout.LayoutParams(-1, -2));
        return scroll;
    }

    /** The welcome (add-server) screen; back to the list is offered when servers are saved. */
    public static void showAddServer(MainActivity activity, Object unused) {
        // Always starts with an empty suggestion list, which makes showWelcome look for
        // suggestions in the background.
        activity.showWelcome(new ArrayList());
    }

    public static void openSetup(MainActivity activity, Object unused) {
        showAddServer(activity, unused);
    }

    public static void showEmptyState(MainActivity activity, Object unused) {
        // Clears both the current and the selected server before the welcome screen, unlike
        // showWelcome alone, which keeps selected.
        activity.currentServer = null;
        activity.selected = null;
        showAddServer(activity, unused);
    }

    /** The welcome screen with the given suggestions as its account card. */
    public final void showWelcome(List suggestions) {
        // Decides whether the welcome screen gets the back-to-list action (MainActions 10) or
        // null.
        boolean hasServers = !servers.getServers().servers.isEmpty();
        StatusRow status = new StatusRow(this);
        AddressSubmit submit = new AddressSubmit(this);
        // The address screen, filled in below, is what Continue and the keyboard's Go submit with.
        Ref.ObjectRef self = new Ref.ObjectRef();
        AddressInputRow input = new AddressInputRow(this, new MainActions(this, 12), new ActionLambda(submit, 2, self));
        GradientBackgroundView background = new GradientBackgroundView(this);
        AddressRowHolder holder = new AddressRowHolder(background, input.getEdit(), status);
        // self is filled before WelcomeScreen is built, so the screen and the input's submit
        // action share the one holder.
        self.element = holder;
        WelcomeScreen screen = new WelcomeScreen(suggestions, this, new AccountSelected(this), input, status,
                hasServers ? new MainActions(this, 10) : null, submit, self, new MainActions(this, 11));
        background.addView(column(screen), new FrameLayout.LayoutParams(-1, -1));
        // Only currentServer is cleared; selected keeps the last chosen server.
        currentServer = null;
        setScreen(background, MODE_WELCOME);
        // Set after setScreen, so the holder of the screen just built takes the place of any
        // earlier one.
        welcomeHolder = holder;
        // Suggestions are looked for in the background and offered while the screen is untouched.
        if (suggestions.isEmpty()) {
            JobScheduler.schedule("ll-suggest", new ServerTask(this, holder, ""));
        }
    }

    /** Suggestions found for the address screen: the welcome screen again, with them. */
    public final void showSuggestions(String query, List suggestions, boolean fromSearch) {
        // Does nothing unless the welcome screen still shows; query and fromSearch are not used.
        if (mode == MODE_WELCOME) showWelcome(suggestions);
    }

    /** Suggestions found while the list or the address screen shows (WebTask 5, MainTask 2). */
    public static void showSuggestions(MainActivity activity, ServerList list, List suggestions) {
        // On the list, the suggestions are kept and the list is rebuilt; mode is already SERVERS,
        // so that rebuild starts no new search.
        if (mode == MODE_SERVERS) {
            activity.listSuggestions = suggestions;
            showServers(activity);
            return;
        }
        // Once the user has started typing an address, the box stays as they left it.
        AddressRowHolder holder = activity.welcomeHolder;
        if (holder != null && holder.input.getText().length() > 0) return;
        activity.showSuggestions(null, suggestions, false);
    }

    public final boolean isServerListShown() {
        return mode == MODE_WELCOME || mode == MODE_SERVERS;
    }

    /** Home: the selected server, else the list, else the welcome screen. */
    public final void showHome() {
        // WebTask 2 with no saved state picks the screen.
        new WebTask(this, 2, null).invoke();
    }

    /** The list of saved servers. */
    public static void showServers(MainActivity activity) {
        // With no saved servers the welcome screen shows instead of an empty list.
        List list = activity.servers.getServers().servers;
        if (list.isEmpty()) {
            showAddServer(activity, null);
            return;
        }
        // Suggestions are looked for in the background when the list comes up (WebTask 5).
        boolean fresh = mode != MODE_SERVERS;
        activity.setScreen(activity.column(column -> {
            activity.fillServerList((LinearLayout) column, list);
            return Unit.INSTANCE;
        }), MODE_SERVERS);
        if (fresh) {
            JobScheduler.schedule("ll-suggest", new WebTask(activity, 5, activity.servers.getServers()));
        }
    }

    /** The servers suggested on the list, as WebTask 5 last found them. */
    public List listSuggestions = new ArrayList();

    /**
     * The first of the suggestions not saved yet as a card (a tap adds it: ActionHandler 7), with
     * "More accounts" for the others, as on the address screen; null when there are none.
     */
    private LinearLayout suggestionCard() {
        // listSuggestions is copied before filtering, and visibleUnique gets the saved servers to
        // leave out those already added.
        List found = app.ui.SourceRegistry.visibleUnique(new ArrayList(listSuggestions), servers.getServers());
        if (found.isEmpty()) return null;
        AccountSelected onPick = new AccountSelected(this);
        model.ServerItem item = PushUi.toServerItem((ServerSuggestion) found.get(0));
        LinearLayout card = PushUi.card(this, true);
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setClickable(true);
        row.setFocusable(true);
        row.setOnClickListener(new app.ui.ServerClickListener(onPick, 0, found));
        row.addView(PushUi.text(this, item.getLabel(), 16.0f, -1643017, true));
        row.addView(PushUi.text(this, "Uses your ZalvoTix app. You stay signed in there.", 12.0f, -6641472, false));
        card.addView(row);
        // Only the first suggestion gets its own row; e.g. three found gives "More accounts (2)".
        if (found.size() > 1) {
            android.widget.TextView more = PushUi.text(this, "More accounts (" + (found.size() - 1) + ")", 14.0f, -6641472, false);
            more.setPadding(0, PushUi.dpToPx(this, 10), 0, 0);
            more.setClickable(true);
            more.setOnClickListener(new app.ui.AccountChooserListener(this, item.choice, found, onPick.handler));
            card.addView(more);
        }
        return card;
    }

    /**
     * The saved servers, one card each in a column of their own (the cards' tags are the server ids
     * that ServerOrder reads), then "Add a server". A drag on a card's handle or its menu (a tap on
     * the handle) moves it, and the new order is saved (ActionHandler 4).
     */
    private void fillServerList(LinearLayout column, List list) {
        LinearLayout top = new LinearLayout(this);
        top.setGravity(android.view.Gravity.CENTER_VERTICAL);
        top.addView(PushUi.text(this, "Your servers", 22.0f, -1643017, true), new LinearLayout.LayoutParams(0, -2, 1.0f));
        android.widget.ImageView info = PushUi.icon(this, 0x7f080086, -6641472, 22);
        info.setContentDescription("About this list");
        ConfirmRequest about = new ConfirmRequest(0, "Your servers", "", false, false, false, null, null, null, 0, null, null, StaticActions.OK_ACTION, 96 | 128 | 256 | 512 | 1024 | 2048);
        info.setOnClickListener(new ActionClickListener(this, about, "Tap a server to open it. Drag it by \u2630 to change the order, or tap \u2630 for Move up and Move down. Remove is under the server's details.", 0));
        top.addView(info);
        column.addView(top);
        column.addView(PushUi.spacer(this, 16));
        LinearLayout cards = new LinearLayout(this);
        cards.setOrientation(LinearLayout.VERTICAL);
        // ServerOrder works on the cards column and its tags, so only server cards go into cards;
        // the suggestion card and the button go into the outer column.
        ServerOrder order = new ServerOrder(cards);
        // One handler for every card, so a drag and Move up or Move down all save the new order
        // the same way.
        ActionHandler onMoved = new ActionHandler(this, 4);
        // Each card's server id and folder, shared by every card's arrow so one card's details can
        // be folded against the others.
        ArrayList<Pair> folds = new ArrayList<>();
        // The selected server's card is made with PushUi.card's flag set.
        String selectedId = servers.getServers().selectedId;
        for (Object item : list) {
            cards.addView(serverCard((Server) item, cards, order, onMoved, folds, selectedId));
        }
        column.addView(cards, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout suggested = suggestionCard();
        if (suggested != null) {
            column.addView(suggested);
            column.addView(PushUi.spacer(this, 10));
        }
        column.addView(PushUi.spacer(this, 6));
        column.addView(PushUi.button(this, "Add a server", Integer.valueOf(0x7f080063), ButtonStyle.OUTLINED, false, false,
                v -> new MainActions(this, 16).invoke(), 48));
    }

    /**
     * One server's card: a tap on its head opens it (ClickHandler 1 → ActionHandler 5), its arrow
     * folds its details open (one card's at a time), ☰ drags it or offers the moves, and the details
     * hold its address and Open, Sign out, Remove, Move up and Move down.
     */
    private LinearLayout serverCard(Server server, LinearLayout cards, ServerOrder order, ActionHandler onMoved, ArrayList<Pair> folds, String selectedId) {
        // The state marks the server as signed in when its method is SESSION.
        ListItemState state = new ListItemState(server, server.method == SignInMode.SESSION, false);
        LinearLayout card = PushUi.card(this, server.id.equals(selectedId));
        card.setTag(server.id);
        ((LinearLayout.LayoutParams) card.getLayoutParams()).bottomMargin = PushUi.dpToPx(this, 10);
        LinearLayout head = new LinearLayout(this);
        head.setGravity(android.view.Gravity.CENTER_VERTICAL);
        head.setClickable(true);
        head.setOnClickListener(new ClickHandler(new ActionHandler(this, 5), 1, state));
        LinearLayout names = new LinearLayout(this);
        names.setOrientation(LinearLayout.VERTICAL);
        names.addView(PushUi.text(this, server.getHost(), 16.0f, -1643017, true));
        String person = server.getDisplayName();
        // A display name wins, then the method; e.g. a SESSION server with no name shows "Signed
        // in", a WEB server "Signs in on its own page", and anything else "Not signed in".
        String status = person != null ? "Signed in as " + person
                : server.method == SignInMode.SESSION ? "Signed in"
                : server.method == SignInMode.WEB ? "Signs in on its own page" : "Not signed in";
        names.addView(PushUi.text(this, status, 12.0f, -6641472, false));
        head.addView(names, new LinearLayout.LayoutParams(0, -2, 1.0f));
        android.widget.ImageView arrow = PushUi.icon(this, 0x7f080063, -6641472, 20);
        arrow.setContentDescription("Show details");
        head.addView(arrow);
        android.widget.TextView handle = PushUi.text(this, "\u2630", 20.0f, -6641472, false);
        int pad = PushUi.dpToPx(this, 10);
        handle.setPadding(pad, pad, 0, pad);
        handle.setContentDescription("Move " + server.getHost());
        // Two new FloatRefs give each card's listener its own mutable values, and the system touch
        // slop is the movement it is given to tell a drag from a tap.
        handle.setOnTouchListener(new DragReorderTouchListener(new kotlin.jvm.internal.Ref.FloatRef(), new kotlin.jvm.internal.Ref.FloatRef(),
                android.view.ViewConfiguration.get(this).getScaledTouchSlop(), card, cards, this, onMoved, order));
        head.addView(handle);
        card.addView(head);
        RowLayout details = new RowLayout(this);
        details.setOrientation(LinearLayout.VERTICAL);
        // Details start hidden; the arrow's listener shows them.
        details.setVisibility(View.GONE);
        details.addView(PushUi.spacer(this, 10));
        details.addView(PushUi.text(this, server.origin, 13.0f, -6641472, false));
        details.addView(PushUi.spacer(this, 10));
        FlowLayout actions = new FlowLayout(this);
        actions.addView(PushUi.createButton(this, "Open", null, ButtonStyle.TONAL, false, true, new ServerStep(new ActionHandler(this, 5), state, 0), 0));
        // Sign out is offered only to SESSION servers.
        if (server.method == SignInMode.SESSION) {
            actions.addView(PushUi.createButton(this, "Sign out", null, ButtonStyle.OUTLINED, false, true, new ServerStep(new ActionHandler(this, 3), state, 1), 0));
        }
        actions.addView(PushUi.createButton(this, "Remove", null, ButtonStyle.DANGER, false, true, new ServerStep(new ActionHandler(this, 6), state, 2), 0));
        // Mode 0 is the listener behind Move up and 1 the one behind Move down.
        MoveClickListener up = new MoveClickListener(cards, card, onMoved, order, 0);
        MoveClickListener down = new MoveClickListener(cards, card, onMoved, order, 1);
        actions.addView(PushUi.button(this, "Move up", null, ButtonStyle.OUTLINED, false, true, up::move, 0));
        actions.addView(PushUi.button(this, "Move down", null, ButtonStyle.OUTLINED, false, true, down::move, 0));
        details.addView(actions);
        card.addView(details);
        // Added before the arrow's listener is set, so the list it gets already holds this card.
        folds.add(new Pair(server.id, new CardFolder(details, arrow)));
        arrow.setOnClickListener(new ActionClickListener(details, folds, state, 1));
        return card;
    }

    public final void refreshServers() {
        // Rebuilds only while the list shows; other screens are left alone.
        if (mode == MODE_SERVERS) showServers(this);
    }

    public final void refreshServerList() {
        refreshServers();
    }

    /** After the overlay closed or the settings changed: the screen below is brought up to date. */
    public final void refreshUi() {
        // With the overlay gone, its settings references are dropped first, so the check below
        // refreshes nothing stale.
        if (overlay == null) {
            settingsScreen = null;
            updateController = null;
        }
        // The list is rebuilt; otherwise an open settings overlay is refreshed, and other screens
        // are left as they are.
        if (mode == MODE_SERVERS) showServers(this);
        else if (settingsScreen != null) settingsScreen.refresh();
    }

    public final void refreshViews() {
        refreshUi();
    }

    public static void showLedgers(MainActivity activity) {
        WebView view = activity.currentWebView;
        if (view != null) {
            // Asks the page's own host hook to show its ledgers; the && guard and try/catch make
            // this do nothing on a page without the hook, and no result is read back.
            view.evaluateJavascript("(function(){try{window.libreMoneyHost&&window.libreMoneyHost.toLedgers()}catch(e){}})()", null);
        } else if (activity.currentServer != null) {
            // With no page shown, the current server is opened instead.
            activity.openServer(activity.currentServer, (Bundle) null);
        }
    }

    // ---- servers ----

    public final void saveServers(ServerList list) {
        servers.saveServers(list);
    }

    public final void setServers(ServerList list) {
        saveServers(list);
    }

    /** A server was confirmed reachable at this address: saved, selected, its sign-in shown. */
    public final void connectTo(String address) {
        // A known address is selected again; a new one is added (a fresh id, not signed in yet).
        ServerList list = ServerList.withServer(servers.getServers(), address, SignInMode.UNSET, null, 4);
        saveServers(list);
        Server server = list.findSelected();
        selected = server;
        showSignIn(this, server, null, 4);
    }

    /** A suggested server chosen: checked like a typed address, then signed in with the account it came from (ServerUpdate). */
    public static void addSuggestion(MainActivity activity, ServerSuggestion suggestion) {
        // The account's via is kept so the sign-in that follows the address check starts with that
        // account.
        activity.currentStore = suggestion.via;
        // Goes through the same address check as a typed address, with fromScan false.
        activity.openLink(suggestion.origin, false);
    }

    /** An address or link from a scan or a tap: checked as a typed address is. */
    public final void openLink(String link, boolean fromScan) {
        // A sign-in answer link skips the address check.
        if (app.ui.SignInJson.isSignInUri(link)) {
            finishBrowserSignIn(link);
            return;
        }
        // Builds the welcome screen first when it isn't showing, so welcomeHolder is non-null
        // below.
        if (mode != MODE_WELCOME || welcomeHolder == null) showWelcome(new ArrayList());
        welcomeHolder.input.setText(link);
        new AddressSubmit(this).invoke(welcomeHolder, link);
    }

    /**
     * Drops every per-server entry; unlike dropServerState it does not destroy the WebView, it
     * only lets go of it.
     */
    public final void clearServer(String serverId) {
        sessionChecked.remove(serverId);
        webViews.remove(serverId);
        barStates.remove(serverId);
        serverResults.remove(serverId);
        pendingServers.remove(serverId);
        if (currentServer != null && currentServer.id.equals(serverId)) {
            currentServer = null;
        }
    }

    public final void dropServerState(String serverId) {
        // The removed WebView is destroyed, so the next openServer makes and loads a new one.
        WebView view = webViews.remove(serverId);
        if (view != null) view.destroy();
        pendingServers.remove(serverId);
        // Compared by identity; when no view was kept this matches only a null currentWebView, and
        // nothing changes.
        if (currentWebView == view) {
            currentWebView = null;
            webView = null;
        }
    }

    public final void reloadServer(String serverId) {
        dropServerState(serverId);
    }

    /**
     * Forgets the server's web session: the cookies its page keeps for its origin in its cookie
     * store. The keeper's tokens are not dropped here: removing (ServerRemoveTask 0) and signing out
     * (ServerActions 3/7) untrack in the background, after push is undone with them.
     */
    public static void forgetServer(Server server) {
        try {
            // The server's own cookie profile is used, so other servers' cookies stay.
            android.webkit.CookieManager cookies = app.ui.ProfileCookies.instance.cookieManagerFor(server);
            String kept = cookies.getCookie(server.origin);
            if (kept == null) return;
            // getCookie gives "name=value; name2=value2"; each name is expired by setting it empty
            // with Max-Age=0, e.g. "sid=abc; theme=dark" expires sid and theme.
            for (String pair : kept.split(";")) {
                // The split stops at the first '=', so only the name before it is taken, whatever
                // the value holds.
                String name = pair.trim().split("=", 2)[0];
                if (!name.isEmpty()) cookies.setCookie(server.origin, name + "=; Max-Age=0");
            }
            // flush writes the removals to storage now.
            cookies.flush();
        } catch (RuntimeException ignored) {
            // No WebView cookie store here: nothing was kept.
        }
    }

    public static void forgetSession(Server server) {
        forgetServer(server);
    }

    // ---- sign-in ----

    /** Sign-in for a server: its options are asked for in the background and shown when they come. */
    public static void showSignIn(MainActivity activity, Server server, String notice, int mask) {
        // The screen shows at once with no options and checking set; ServerLoadTask fills them in
        // later from thread "ll-options".
        activity.currentServer = server;
        activity.selected = server;
        activity.showSignIn(server, new ArrayList(), true, false, notice);
        // The manager app's sign-in starts by itself only when a manager account was asked for
        // (currentStore); otherwise its option waits on the screen, so a sign-out doesn't sign in again.
        JobScheduler.schedule("ll-options", new ServerLoadTask(activity, server, activity.currentStore != null, true, notice, false));
    }

    public static void showServerMessage(MainActivity activity, Server server, String message, int mask) {
        showSignIn(activity, server, message, mask);
    }

    public static void navigate(MainActivity activity, Server server, Object unused, int mask) {
        showSignIn(activity, server, null, mask);
    }

    /** The sign-in screen for a server with these options. */
    public final void showSignIn(Server server, List options, boolean checking, boolean showOther, String notice) {
        currentServer = server;
        selected = server;
        // A null options list counts as none.
        List shown = options != null ? options : new ArrayList();
        app.ui.PendingAuth pending = prefs.getPendingAuth();
        // WAITING only when the pending browser sign-in is for this server; past 120 000 ms it
        // becomes STUCK, e.g. 150 000 ms ago is STUCK and 90 000 ms is still WAITING.
        WaitState phase = pending != null && server.id.equals(pending.serverId) ? WaitState.WAITING : WaitState.NONE;
        // A browser sign-in started over two minutes ago and still unanswered is stuck: the screen
        // offers "Start again" (ClearSessionAction), which starts it over.
        if (phase == WaitState.WAITING && System.currentTimeMillis() - pending.startedMs > 120_000L) phase = WaitState.STUCK;
        // The second callback rebuilds this screen with showOther flipped and the same options and
        // notice.
        SignInScreen callbacks = new SignInScreen(
                new ProviderSelectAction(this, server, shown, checking, showOther),
                () -> { showSignIn(server, shown, checking, !showOther, notice); return kotlin.Unit.INSTANCE; },
                new app.ui.ServerActions(this, server, 5),
                new ClearSessionAction(this, server, shown, checking, showOther),
                new MainActions(this, 10));
        View screen = column(new SignInScreenBuilder(shown, this, checking, showOther, notice, phase, callbacks));
        setScreen(screen, MODE_SIGN_IN);
    }

    public final void showServer(Server server, List options, boolean checking, boolean showOther, String notice) {
        showSignIn(server, options, checking, showOther, notice);
    }

    public final void showServers(Server server, List options, boolean checking, boolean showOther, String notice) {
        showSignIn(server, options, checking, showOther, notice);
    }

    public final void loadLedgers(Server server, List options, boolean checking, boolean showOther, String notice) {
        showSignIn(server, options, checking, showOther, notice);
    }

    /** Tokens for a signed-in server: kept by the keeper for its requests and page. */
    public static void applyTokens(MainActivity activity, Server server, Tokens tokens) {
        // Marked checked first, so the openServer that follows does not run restoreSession for
        // these new tokens.
        activity.sessionChecked.add(server.id);
        activity.keeper.track(server, tokens);
    }

    /** A sign-in finished (any thread): the server is marked signed in and opened. */
    public final void onSignedIn(Server server, Tokens tokens) {
        // Runs on the UI thread because callers may finish sign-in on a worker thread.
        runOnUiThread(() -> {
            ServerList list = servers.getServers();
            // A copy with method SESSION; that copy, not the server passed in, is saved, given the
            // tokens and opened.
            Server signedIn = Server.copy(server, SignInMode.SESSION, null, null, 27);
            ServerList updated = list.replaceById(server.id, s -> signedIn);
            // The updated server and its selection are saved in one write.
            saveServers(updated.withSelected(server.id));
            // Clearing the pending sign-in makes a repeated browser answer fail its state check.
            prefs.savePending(null);
            applyTokens(this, signedIn, tokens);
            openServer(signedIn, (Bundle) null);
        });
    }

    public final void finishLogin(Server server, Tokens tokens) {
        onSignedIn(server, tokens);
    }

    /** A message for the user (any thread). */
    public final void showMessage(String message) {
        runOnUiThread(() -> {
            // Skipped while the activity is finishing, so no dialog is shown on a closing screen.
            if (isFinishing()) return;
            DialogBuilder builder = new DialogBuilder(this);
            builder.setMessage(message);
            DialogBuilder.addButton(builder, "OK", StaticActions.OK_ACTION, 4);
            builder.show();
        });
    }

    public final void showError(String message) {
        showMessage(message);
    }

    /**
     * "Use the server's page" (ServerActions 5): the server at this address signs in on its own page
     * (WEB), which opens in the app's WebView with its own cookie profile.
     */
    public final void openBrowser(String url) {
        ServerList list = servers.getServers();
        // Only a saved server with this origin changes; an unknown address does nothing.
        Server server = list.findByOrigin(url);
        if (server == null) return;
        // With WEB, openServer skips both the sign-in screen and the session check and loads the
        // page.
        Server web = Server.copy(server, SignInMode.WEB, null, null, 27);
        saveServers(list.replaceById(server.id, s -> web));
        openServer(web, (Bundle) null);
    }

    // ---- the server page ----

    /** Opens a server: its page when it has a session or needs none, else its sign-in. */
    public final void openServer(Server server, Bundle state) {
        currentServer = server;
        selected = server;
        ServerList list = servers.getServers();
        // Saved only when the selection changes, so opening the already selected server writes
        // nothing.
        if (!server.id.equals(list.selectedId)) saveServers(list.withSelected(server.id));
        // A server not signed in opens its sign-in, unless its options are known to be none.
        Object options = serverResults.get(server.id);
        // UNSET opens sign-in unless serverResults holds an empty options list for it; e.g. no
        // entry yet goes to sign-in, while an empty list loads the page.
        if (server.method == SignInMode.UNSET && (options == null || !((List) options).isEmpty())) {
            showSignIn(this, server, null, 12);
            return;
        }
        // A session is checked (and refreshed when due) once, then the page opens with it.
        if (server.method == SignInMode.SESSION && sessionChecked.add(server.id)) {
            restoreSession(server, state);
            return;
        }
        // Each server's page keeps its cookies in a profile of its own, named once.
        if (server.store.isEmpty()) {
            // The profile name is 12 hex characters from a random UUID, e.g. "3f2a9c0b1d4e", saved
            // into the server so later opens reuse it.
            String uuid = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            ServerList named = servers.getServers().replaceById(server.id, new app.ui.ClosureLambda(4, uuid));
            saveServers(named);
            Server withProfile = named.findById(server.id);
            // The server read back carries the new profile name createWebView needs; if it cannot
            // be found, the old server is kept.
            if (withProfile != null) server = withProfile;
            currentServer = server;
            selected = server;
        }
        WebView view = webViews.get(server.id);
        // Only a new WebView loads: with a saved state it restores that, else it loads the origin;
        // a kept WebView is shown as it was.
        if (view == null) {
            view = createWebView(server);
            webViews.put(server.id, view);
            pendingServers.put(server.id, Boolean.TRUE);
            if (state != null) view.restoreState(state);
            else view.loadUrl(server.origin);
        }
        currentWebView = view;
        webView = view;
        cacheFallbackUsed = false;
        showServerPage(server, view);
    }

    /** A server's WebView: its page client, file chooser and the page's file bridge. */
    @android.annotation.SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView(Server server) {
        WebView view = new WebView(this);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.setWebViewClient(new ServerWebViewClient(server.origin, this, server));
        view.setWebChromeClient(new FileChooserClient(this));
        view.addJavascriptInterface(new JsBridge(this), "LibreMoneyFiles");
        // An empty store means no profile of its own; openServer names one before this point.
        if (!server.store.isEmpty()) androidx.webkit.WebViewCompat.setProfile(view, server.store);
        // The page's calls: tasks run on the UI thread, its state goes to the bar, ack and done
        // answer the app's requests, and logout drops the session (ServerActions mode 4).
        view.addJavascriptInterface(new app.ui.WebBridge(new ActionHandler(this, 1), new app.ui.CryptoLambda(this, server, view, 2),
                new ActionHandler(this, 2), new app.ui.PairLambda(this, 0), new app.ui.HostAction(new app.ui.ServerActions(this, server, 4))), "LibreMoney");
        Uri page = Uri.parse(server.origin);
        String origin = page.getScheme() + "://" + page.getHost() + (page.getPort() != -1 ? ":" + page.getPort() : "");
        // Messages to LibreMoneyFingerprint are taken only from frames of that origin.
        androidx.webkit.WebViewCompat.addWebMessageListener(view, "LibreMoneyFingerprint", java.util.Collections.singleton(origin), new app.ui.FingerprintBridge(this, server));
        return view;
    }

    /** The kept session, checked (and refreshed when due) off the UI thread, then the server opens. */
    public final void restoreSession(Server server, Bundle state) {
        // keeper.request can block for up to 15 000 ms, so it runs on thread "ll-restore"; its
        // result and the saved state go to UiActionTask 2 on the UI thread.
        JobScheduler.schedule("ll-restore", () -> {
            Object result = keeper.request(server, 15000L);
            runOnUiThread(new UiActionTask(this, result, server, state, 2));
            return Unit.INSTANCE;
        });
    }

    /** The list form (ActionHandler): the list is not used. */
    public final void openServer(Server server, Object unused) {
        openServer(server, (Bundle) null);
    }

    public static void openServer(MainActivity activity, Server server) {
        activity.openServer(server, (Bundle) null);
    }

    public final void showServer(Server server, Bundle state) {
        openServer(server, state);
    }

    public final void showServerPage(Server server, WebView view) {
        showWebView(view);
    }

    public final void showWebView(WebView view) {
        // A view has only one parent, so the WebView is taken out of any earlier page layout
        // before it goes into the new one.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        currentWebView = view;
        webView = view;
        serverView = view;
        // The page under a bar: its title (the current ledger), reload and the menu.
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFF0E1116);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // 8 dp in pixels; the bar's left padding is twice that.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        bar.setPadding(2 * pad, pad, pad, pad);
        barTitle = PushUi.text(this, "LibreMoney", 16.0f, -1643017, true);
        bar.addView(barTitle, new LinearLayout.LayoutParams(0, -2, 1.0f));
        android.widget.TextView reload = PushUi.text(this, "\u21bb", 20.0f, -1643017, false);
        reload.setContentDescription("Reload");
        reload.setPadding(pad, 0, pad, 0);
        reload.setOnClickListener(v -> new MainActions(this, 2).invoke());
        bar.addView(reload);
        android.widget.TextView more = PushUi.text(this, "\u22ee", 20.0f, -1643017, true);
        more.setContentDescription("Menu");
        more.setPadding(pad, 0, pad, 0);
        more.setOnClickListener(this::showServerMenu);
        bar.addView(more);
        page.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        // Height 0 with weight 1 gives the WebView all the room under the bar.
        page.addView(view, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        setScreen(page, MODE_SERVER);
        currentWebView = view;
        webView = view;
        // The title starts as "LibreMoney" and becomes the current ledger's title when the page
        // has already reported one.
        if (currentServer != null) applyBarState(currentServer, view);
    }

    /**
     * The server page's menu: the page's ledgers (and a new one, when the page allows it), the
     * servers, reload, the fingerprint unlock (what it is, and turning it off), settings, sign-out.
     */
    public final void showServerMenu(View anchor) {
        Server server = currentServer;
        WebView view = currentWebView;
        // No menu without a current server and page.
        if (server == null || view == null) return;
        BarState state = (BarState) barStates.get(server.id);
        android.widget.PopupMenu menu = new android.widget.PopupMenu(this, anchor);
        // Ledger items get ids 100 + index (the third is 102), New ledger gets 99, and the fixed
        // items get ids of 1000 and up.
        List ledgers = state != null ? state.ledgers : new ArrayList();
        for (int i = 0; i < ledgers.size(); i++) {
            app.ui.LedgerEntry entry = (app.ui.LedgerEntry) ledgers.get(i);
            menu.getMenu().add(0, 100 + i, 0, entry.title).setOnMenuItemClickListener(item -> {
                new WebTask(new ActionLambda(state, 1, view), 1, entry).invoke();
                return true;
            });
        }
        if (state != null && state.canCreate) {
            menu.getMenu().add(0, 99, 0, "New ledger").setOnMenuItemClickListener(item -> {
                new app.db.DatabaseInitializer(2, view).invoke();
                return true;
            });
        }
        addMenuItem(menu, "Ledgers", new MainActions(this, 7));
        addMenuItem(menu, "Servers", new MainActions(this, 8));
        addMenuItem(menu, "Reload", new MainActions(this, 19));
        addMenuItem(menu, "Unlock with fingerprint", new MainActions(this, 9));
        addMenuItem(menu, "Turn off fingerprint unlock", new MainActions(this, 21));
        addMenuItem(menu, "Settings", () -> {
            openSettings();
            return Unit.INSTANCE;
        });
        // Sign out acts on the server taken when the menu opened, not on whichever is current at
        // the tap.
        addMenuItem(menu, "Sign out", () -> new ActionHandler(this, 3).invoke(server));
        menu.show();
    }

    private static void addMenuItem(android.widget.PopupMenu menu, String label, Function0 action) {
        // The id is 1000 plus the menu's size so far, so each item gets a new one; e.g. after
        // three ledger items and no New ledger, Ledgers gets 1003.
        menu.getMenu().add(0, 1000 + menu.getMenu().size(), 0, label).setOnMenuItemClickListener(item -> {
            action.invoke();
            return true;
        });
    }

    /** The fingerprint side of the pages (BiometricAuth on the "libremoney-bio" store), made once. */
    public final app.ui.BiometricAuth getBiometrics() {
        // Made on first use by MainActions 23 and kept for the life of the activity.
        if (biometrics == null) biometrics = (app.ui.BiometricAuth) new MainActions(this, 23).invoke();
        return biometrics;
    }

    /** The page's bar state (page, ledgers, current ledger): the bar shows the current ledger's title. */
    public final void applyBarState(Server server, WebView view) {
        BarState state = (BarState) barStates.get(server.id);
        // Only the page on screen updates the bar; another page's state stays in barStates for
        // later.
        if (view != currentWebView || barTitle == null) return;
        String title = "LibreMoney";
        if (state != null && state.current != null) {
            // If several entries match, the last one wins; no match keeps "LibreMoney".
            for (Object item : state.ledgers) {
                app.ui.LedgerEntry entry = (app.ui.LedgerEntry) item;
                if (entry.id.equals(state.current)) title = entry.title;
            }
        }
        barTitle.setText(title);
    }

    public final void navigateBack() {
        WebView view = currentWebView;
        // Page history first; once it runs out, the server list.
        if (view != null && view.canGoBack()) view.goBack();
        else showServers(this);
    }

    public final void reloadWebView(WebView view) {
        // Reset before reloading, as openServer does before showing a page.
        cacheFallbackUsed = false;
        view.reload();
    }

    /** Reload (MainActions 2, 19) and "Change server" (20): the page shown, else the server list (the error sheet). */
    public final void reload() {
        WebView view = currentWebView;
        if (view != null && currentServer != null) new WebViewAction(this, currentServer, view, 1).invoke();
        else showServers(this);
    }

    // ---- settings and updates ----

    public final AppUpdater getUpdater() {
        // Made once, with the application context, and shared by every caller in this activity.
        if (updater == null) updater = new AppUpdater(getApplicationContext());
        return updater;
    }

    /** The update-settings holder, made once (MainActions kind 22); the other names forward to it. */
    public final ActivityController getChecks() {
        if (checks == null) checks = (ActivityController) new MainActions(this, 22).invoke();
        return checks;
    }

    public final ActivityController getUpdateChecker() {
        return getChecks();
    }

    public final ActivityController updateSettings() {
        return getChecks();
    }

    public final UpdateStore updatePreferences() {
        // The update preferences live on the shared updater, so this also creates it if needed.
        return getUpdater().prefs;
    }

    /**
     * After an interval is saved: the check that is now due runs, as on open (runPeriodicCheck).
     * Nothing runs in the background; the start cancels any old "app-update-check" work.
     */
    public final void scheduleUpdateCheck() {
        runPeriodicCheck();
    }

    public final void scheduleChecks() {
        scheduleUpdateCheck();
    }

    /** The due-update check (MainActivityTask 3) off the UI thread; it posts the refresh itself. */
    public final void runPeriodicCheck() {
        // Runs on thread "ll-update-due" so the check stays off the UI thread.
        JobScheduler.schedule("ll-update-due", () -> {
            new MainActivityTask(this, 3).run();
            return Unit.INSTANCE;
        });
    }

    /**
     * What the start leaves until the first screen shows: the update question (once), the due
     * update check, then every five minutes again, and the notification question (once).
     */
    public final void startDeferred() {
        // The questions are posted, so they run after the current screen is built;
        // PeriodicCheckTask is first posted 300 000 ms (five minutes) ahead.
        handler.post(new MainActivityTask(this, 0));
        runPeriodicCheck();
        handler.postDelayed(new app.ui.PeriodicCheckTask(this), 300_000L);
        handler.post(new MainActivityTask(this, 4));
    }

    /** Settings: SettingsView over the screen shown (the overlay), its actions run on it (MainScreenAction.runOn). */
    public final void openSettings() {
        // Any old overlay goes first, so the root never holds two.
        closeOverlay();
        // A one-element array lets the callback reach the view built in the same statement;
        // actions run on shown[0] once it is set.
        SettingsView[] shown = new SettingsView[1];
        SettingsView view = new SettingsView(this, getUpdater(), new ActivityRef(this), action -> {
            action.runOn(shown[0]);
            return Unit.INSTANCE;
        });
        shown[0] = view;
        overlay = view.getRoot();
        overlayState = view;
        settingsScreen = view;
        updateController = view;
        // Added over the current screen, so the screen beneath keeps its state while settings
        // show.
        root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        view.refresh();
    }

    /** Takes the settings overlay away, as its close button does (SettingsClickListener kind 0). */
    public final void closeOverlay() {
        // Works with no overlay open: the fields are just nulled again.
        if (overlay != null) root.removeView(overlay);
        overlay = null;
        overlayState = null;
        settingsScreen = null;
        updateController = null;
    }

    public final void refreshSettings() {
        if (settingsScreen != null) settingsScreen.refresh();
    }

    public static void updateSettingsState(MainActivity activity) {
        activity.refreshSettings();
    }

    /** "Allow installs": the system page that lets this app install its update. */
    public static void runUpdateAction(MainActivity activity) {
        // The system page for this app's install permission, addressed by its package name.
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.showError("Android's settings couldn't be opened here.");
        }
    }

    /**
     * Settings' "Permissions" row: what the app may use, each row asking for it (MainActions 4
     * notifications, 5 running in the background, 6 camera) or telling of it (9 fingerprint).
     */
    public final void showPermissions() {
        DialogBuilder sheet = new DialogBuilder(this);
        sheet.setTitle("Permissions");
        // Before API 33 notifications need no runtime permission, so they count as allowed.
        boolean notifications = Build.VERSION.SDK_INT < 33 || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
        boolean background = getSystemService(android.os.PowerManager.class).isIgnoringBatteryOptimizations(getPackageName());
        boolean camera = checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        DialogBuilder.addOption(sheet, R.drawable.ic_perm_notifications, "Notifications", notifications ? "Allowed" : "Not allowed: tap to allow", notifications, new MainActions(this, 4), 44);
        DialogBuilder.addOption(sheet, R.drawable.ic_perm_battery, "Background", background ? "Allowed" : "Not allowed: tap to allow", background, new MainActions(this, 5), 44);
        // The camera row does not count as missing: it says the camera is asked for at scan time.
        DialogBuilder.addOption(sheet, R.drawable.ic_perm_camera, "Camera", camera ? "Allowed" : "Asked when you scan a code", camera, new MainActions(this, 6), 44);
        DialogBuilder.addOption(sheet, R.drawable.ic_perm_biometric, "Fingerprint", "Unlock a ledger with your fingerprint", false, new MainActions(this, 9), 44);
        sheet.show();
    }

    public final void applyRoute(String route) {
        // Kept under "explicit" in the "lp_route" preferences; apply writes in the background, and
        // the settings overlay is refreshed at once.
        SharedPreferences routes = getApplicationContext().getSharedPreferences("lp_route", 0);
        routes.edit().putString("explicit", route).apply();
        refreshSettings();
    }

    // ---- permissions and the scanner ----

    public final boolean isNotificationBlocked() {
        // Blocked means: API 33 or later, not granted, asked before (the app's own flag), and no
        // rationale is shown any more, which is when Android stops asking.
        return Build.VERSION.SDK_INT >= 33 && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
                && ((SharedPreferences) prefs.owner).getBoolean("asked_notifications", false)
                && !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
    }

    public final boolean isCameraBlocked() {
        // Same rule as for notifications: not granted, asked before, and no rationale shown.
        return checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                && ((SharedPreferences) prefs.owner).getBoolean("asked_camera", false)
                && !shouldShowRequestPermissionRationale("android.permission.CAMERA");
    }

    /** "Scan a code": with the camera allowed the scanner starts, else the camera is asked for first. */
    public final void startScan() {
        // Granted already: the scanner starts straight away.
        if (checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            new MainActions(this, 18).invoke();
        } else if (isCameraBlocked()) {
            // Android no longer asks: the camera question (MainActions 6) opens the app's settings.
            new MainActions(this, 6).invoke();
        } else {
            ((SharedPreferences) prefs.owner).edit().putBoolean("asked_camera", true).apply();
            // The asked_camera flag was set just before this, so a later denial with no rationale
            // counts as blocked; a grant comes back through the scanPermission callback registered
            // in onCreate.
            scanPermission.y("android.permission.CAMERA");
        }
    }
}

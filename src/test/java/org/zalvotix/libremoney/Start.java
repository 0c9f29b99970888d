/*
 * Drives the whole app inside Robolectric from one test method. It first prepares the phone's host
 * side: the keystore, a local MoneyServer with its sign-in service, and optionally a manager app
 * holding accounts. It then builds MainActivity and runs a chain of optional scenarios, each
 * switched on by a system property, printing the visible text and writing PNG screenshots under
 * target/. The scenarios share the server, the sign-in service, the manager handle and one
 * activity variable, which several of them replace with a freshly started activity, so each later
 * scenario acts on whatever screen the earlier ones left behind. The private helpers reach a
 * server page, restart onto the server list, read the saved servers and sessions, and render a
 * screen.
 */
package org.zalvotix.libremoney;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.zalvotix.stub.KeyStoreStandIn;
import org.zalvotix.stub.MoneyServer;

/**
 * The start: does the host's part (the keystore stand-in, the money-server stand-in), then starts
 * the Application and MainActivity that the manifest names, prints the first screen's visible text
 * and writes its screenshot to target/start.png. Run: mvn -B test -Dtest=Start
 * With -Dstart.address=ADDRESS (or "server" for the stand-in) it then types that address, presses
 * Continue and shows the next screen too (target/start-2.png). With -Dstart.scan=CONTENTS (or
 * "server") it instead holds a code with those contents before the camera stand-in, allows the
 * camera and presses "Scan a code". With -Dstart.suggest=true the manager app's stand-in holds an
 * account whose guessed server name points at the stand-in: the suggestion shows (start-2.png) and is
 * chosen, signing in with that account (start-3.png). With -Dstart.restart=true the app is then started again (start-restart.png).
 * -Dstart.page=true shows the server page and makes the page's bridge calls (state, save, print, a
 * fingerprint seal and unlock); -Dstart.update=true finds, downloads and installs a newer release
 * from the release page's stand-in through Settings; -Dstart.distributor=true has another app
 * register with the app's push distributor and get a message; -Dstart.servers=3 saves three servers
 * and opens, moves and removes them on the server list (start-servers*.png); -Dstart.unreachable=true
 * has the server page fail to load twice and presses "Change server" on the sheet (start-unreachable*.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The phone's WebView engine and print service (start.page) and its package manager's reading of a
// downloaded update (start.update), as the tests have them.
@org.robolectric.annotation.Config(shadows = {TestHost.PageEngine.class, TestHost.PrintService.class, TestHost.ArchiveInfo.class})
public class Start {
    // The steps run in a fixed order: host setup, the first screen, then each enabled scenario in
    // turn. Properties can be combined, and each scenario starts from the state the previous one
    // left, so one that needs a server page calls onServerPage rather than assuming it is there.
    // Screenshot names are reused across scenarios (start-2.png is written by the address, scan
    // and suggest steps), so the last writer wins.
    @Test
    public void start() throws Exception {
        // This is done before MainActivity is built, because everything the app does from setup
        // onwards runs against the host state arranged in these first steps.
        KeyStoreStandIn.install();
        // Integer.getInteger returns the default 0 when start.port is unset or not a number, and
        // that value is passed on unchanged. origin() then reports the address the server actually
        // uses, and every later step takes the address from origin() rather than from the
        // property.
        MoneyServer server = new MoneyServer().start(Integer.getInteger("start.port", 0));
        System.out.println("Money server stand-in: " + server.origin());
        // The stand-in's sign-in service: /api/app/login, /api/app/token, /api/app/login/manager.
        org.zalvotix.stub.SignInService signIn = new org.zalvotix.stub.SignInService(server);
        // -Dstart.signin=manager: the manager app's stand-in holds an account on the stand-in.
        String signInWay = System.getProperty("start.signin", "");
        // This stays null unless one of the two manager setups below runs. The sign-in branch
        // further down uses null to choose the browser redirect instead of the approval in the
        // manager app.
        org.zalvotix.stub.ManagerApp manager = null;
        // Both this branch and the suggest branch set server.manager and install a manager app.
        // When both properties are given, the suggest branch runs second and overwrites manager,
        // so only its account is used for the later approvals.
        if (signInWay.equals("manager")) {
            server.manager = true;
            manager = TestHost.installManagerApp();
            manager.add(new org.zalvotix.stub.ManagerApp.Account(signIn, server.origin(), "Home", "Ana"));
        }
        // -Dstart.suggest=true: the manager app's stand-in holds an account on pay.example.test, and
        // money.example.test, one of the names guessed from it, points at the money-server stand-in.
        boolean suggest = Boolean.getBoolean("start.suggest");
        if (suggest) {
            server.manager = true;
            // After this mapping, lookups of the guessed name reach the local server's origin.
            // That lets the suggestion built from the pay.example.test account resolve to a
            // working server.
            org.zalvotix.stub.HostNames.point("money.example.test", server.origin());
            manager = TestHost.installManagerApp().add(new org.zalvotix.stub.ManagerApp.Account(
                    signIn, "http://pay.example.test", "Family money", "Ana"));
        }
        // setup() drives the activity through create, start and resume. That makes the first
        // screen real before anything is read from it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        // Gives the app's startup work time to run before the screen is measured and printed.
        TestHost.settle(300);
        show(activity, "target/start.png");
        String address = System.getProperty("start.address");
        // A null or an empty property both skip this step. The word "server" is replaced by the
        // local origin, so the test can aim at the local server without knowing its port.
        if (address != null && !address.isEmpty()) {
            if (address.equals("server")) address = server.origin();
            System.out.println("Typing " + address + " and pressing Continue");
            // Sets the text directly on the welcome screen's input field instead of sending key
            // events, then lets the app react before Continue is looked up by its label.
            EditText edit = activity.welcomeHolder.input;
            edit.setText(address);
            TestHost.settle(100);
            View continueButton = TestHost.find(activity.getWindow().getDecorView(), "Continue");
            continueButton.performClick();
            // The long settle leaves room for the app's round trip to the server before the next
            // screen is captured.
            TestHost.settle(3000);
            show(activity, "target/start-2.png");
        }
        String scan = System.getProperty("start.scan");
        // Follows the same null and empty rules and the same "server" replacement as the address
        // step. If both steps are enabled, this screenshot overwrites the address step's
        // start-2.png.
        if (scan != null && !scan.isEmpty()) {
            if (scan.equals("server")) scan = server.origin();
            System.out.println("Scanning a code with " + scan);
            // The code is placed before the camera first, and the CAMERA permission is granted
            // before the click. So by the time "Scan a code" is pressed, the app already holds the
            // permission and the scan returns these contents.
            com.journeyapps.barcodescanner.ScannerDevice.show(scan);
            shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
            TestHost.find(activity.getWindow().getDecorView(), "Scan a code").performClick();
            TestHost.settle(3000);
            show(activity, "target/start-2.png");
        }
        if (suggest) {
            // Waits up to 15 seconds for the suggestion's heading to appear. After that, the entry
            // is picked by the label made of the account and server names added in the setup
            // above.
            TestHost.await(activity, "Uses your ZalvoTix app", 15000);
            show(activity, "target/start-2.png");
            System.out.println("Choosing the suggestion");
            TestHost.find(activity.getWindow().getDecorView(), "Ana · Family money").performClick();
            // Plays the user approving the request in the manager app, using the sign-in service's
            // serverId. Only after that does the app get a session, which signInKept then reports.
            TestHost.allowInManagerApp(activity, manager, signIn.serverId);
            System.out.println("The manager app asks whether LibreMoney may use Ana's account: allowed");
            TestHost.settle(3000);
            show(activity, "target/start-3.png");
            System.out.println("Session kept on the phone: " + signInKept(activity));
        }
        // -Dstart.signin=browser or manager (with -Dstart.address=server): signs in to the stand-in that
        // way. The start plays the browser (it follows the sign-in page's redirect back to the app) and
        // the user, who allows LibreMoney in the manager app when it asks (target/start-signin.png).
        // -Dstart.signin=page: "Other ways", then "Use the server's page": the page opens in the app.
        if (signInWay.equals("page")) {
            // The page option is reached only through "Other ways". The click sequence therefore
            // waits for the first sign-in option to be on screen before going on.
            TestHost.await(activity, "Sign in with Authelia", 5000);
            System.out.println("Choosing \"Other ways\", then \"Use the server's page\"");
            TestHost.click(activity, "Other ways");
            TestHost.click(activity, "Use the server's page");
            TestHost.settle(1000);
            show(activity, "target/start-signin.png");
            // The raw server list is cast to Server to read the first saved entry's sign-in
            // method. The URL printed is the last one handed to the app's WebView, since
            // Robolectric's WebView only records loads.
            System.out.println("Saved as " + ((app.ui.Server) activity.servers.getServers().servers.get(0)).method
                    + "; the app's WebView loads " + shadowOf(activity.currentWebView).getLastLoadedUrl() + "; Back to the list");
            activity.onBackPressed();
            TestHost.settle(100);
            show(activity, "target/start-signin-list.png");
        } else if (!signInWay.isEmpty()) {
            // manager picks the manager account's label; any other non-empty value, such as
            // browser, picks the web sign-in option.
            String option = signInWay.equals("manager") ? "Continue as Ana on Home" : "Sign in with Authelia";
            TestHost.await(activity, option, 5000);
            System.out.println("Choosing \"" + option + "\"");
            TestHost.click(activity, option);
            // The approval path depends on whether a manager app was installed, not on the option
            // label. So with signin=browser and start.suggest also set, manager is non-null and
            // the approval is played instead of the redirect.
            if (manager != null) {
                TestHost.allowInManagerApp(activity, manager, signIn.serverId);
                System.out.println("The manager app asks whether LibreMoney may use the account: allowed");
            } else {
                // follow returns the link the sign-in page redirects back to, and deliver hands it
                // to the activity the way the browser would on return.
                String link = TestHost.follow(activity);
                System.out.println("The browser is sent back to " + link);
                TestHost.deliver(activity, link);
            }
            TestHost.settle(3000);
            show(activity, "target/start-signin.png");
            System.out.println("Session kept on the phone: " + signInKept(activity));
        }
        // -Dstart.share=true (after a sign-in): the server page finishes loading, the app registers
        // for push with its own distributor and gives the server its endpoint; a ledger is then
        // shared with the signed-in user (Ana) on the server, and the notification is printed.
        if (!signInWay.isEmpty() && Boolean.getBoolean("start.share")) {
            org.zalvotix.stub.LedgerShares ledgers = new org.zalvotix.stub.LedgerShares(server).sessionsOf(signIn, "Ana");
            android.app.Application app = activity.getApplication();
            // Robolectric answers a bindService call for the Push$Receiver component with this
            // binder. The binder wraps a real service instance created by setupService, so the
            // app's binding to its own push service reaches working code.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new android.content.ComponentName(app, "org.zalvotix.libremoney.Push$Receiver"),
                    new app.binding.PushBinder(Robolectric.setupService(Push$Receiver.class)));
            shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
            TestHost.receiveOwnPackageOnly();
            android.webkit.WebView page = activity.currentWebView;
            System.out.println("The server page finishes loading");
            // The WebView never loads anything here, so the app's own WebViewClient is called by
            // hand with the server's root URL. This stands for the end of a page load and triggers
            // the push registration.
            shadowOf(page).getWebViewClient().onPageFinished(page, server.origin() + "/");
            // Polls every 50 ms for up to 15 seconds until the server holds an endpoint for the
            // recipient. On timeout the loop ends and null is printed.
            for (long end = System.currentTimeMillis() + 15000; ledgers.endpointOf("Ana") == null && System.currentTimeMillis() < end; ) TestHost.settle(50);
            System.out.println("The server keeps the app's endpoint: " + ledgers.endpointOf("Ana"));
            // Runs the services the app started, so its push receiver is active before the share
            // creates a message.
            TestHost.runServices();
            System.out.println("Bob shares the ledger Household with Ana (edit) on the server");
            ledgers.share("Household", "Bob", "Ana", "edit");
            android.app.Notification note = null;
            // Polls for up to 15 seconds, looking for any posted notification on the "ledgers"
            // channel. Within one pass the last match is kept, and the loop stops as soon as one
            // is found.
            for (long end = System.currentTimeMillis() + 15000; note == null && System.currentTimeMillis() < end; ) {
                TestHost.settle(50);
                for (android.app.Notification n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
                    if ("ledgers".equals(n.getChannelId())) note = n;
                }
            }
            // Reads the standard title and text extras, plus the activity class that the
            // notification's content intent targets.
            System.out.println(note == null ? "No notification" : "Notification on \"ledgers\": " + note.extras.getString("android.title") + " / "
                    + note.extras.getCharSequence("android.text") + " -> opens " + shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
            TestHost.stopServices();
        }
        // -Dstart.page=true: the server page (after a sign-in option, or with the stand-in saved as a
        // signed-in server). The page's calls to its bridges are made as the page would make them
        // (a WebView runs no page script here), and what the app does is printed.
        if (Boolean.getBoolean("start.page")) {
            // May hand back a different, restarted activity. That is why activity is reassigned
            // here, and every later scenario uses the new one.
            activity = onServerPage(activity, server);
            android.webkit.WebView view = activity.currentWebView;
            System.out.println("Server page " + shadowOf(view).getLastLoadedUrl() + " with the bridges LibreMoney ("
                    + TestHost.bridge(activity).getClass().getSimpleName() + ") and LibreMoneyFiles (" + TestHost.files(activity).getClass().getSimpleName() + ")");
            // The state names two ledgers and marks l2 (Trip, role owner) as current, which is
            // what the screenshot that follows should reflect.
            String state = "{\"page\":\"ledger\",\"current\":\"l2\",\"canCreate\":true,"
                    + "\"ledgers\":[{\"id\":\"l1\",\"title\":\"Household\"},{\"id\":\"l2\",\"title\":\"Trip\",\"role\":\"owner\"}]}";
            System.out.println("The page calls LibreMoney.state(" + state + ")");
            TestHost.bridge(activity).state(state);
            TestHost.settle(100);
            show(activity, "target/start-page.png");
            String csv = "ledger,amount\nTrip,12.50\n";
            System.out.println("The page calls LibreMoneyFiles.save(\"trip.csv\", \"text/csv\", base64 of " + csv.length() + " bytes)");
            // The CSV has 25 characters (14 for the header line, 11 for the Trip line). All of
            // them are ASCII, so the printed length equals the byte count. Base64 with NO_WRAP
            // keeps the encoded string on a single line.
            TestHost.files(activity).save("trip.csv", "text/csv", android.util.Base64.encodeToString(csv.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
            // Takes the activity the save started for a result, normally the request for where to
            // store the file. Its action, title and type are printed as the app's question.
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            System.out.println("The app asks where to save it: " + asked.intent.getAction() + " title=" + asked.intent.getStringExtra(android.content.Intent.EXTRA_TITLE) + " type=" + asked.intent.getType());
            android.net.Uri chosen = android.net.Uri.parse("content://documents/trip.csv");
            java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
            // The output stream is registered before the result is delivered. That way the app's
            // write to the chosen Uri goes into written, which is then printed.
            shadowOf(activity.getContentResolver()).registerOutputStream(chosen, written);
            // Answers the request the way a document picker does: RESULT_OK, with the chosen Uri
            // as the intent's data.
            shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(chosen));
            System.out.println("The user picks " + chosen + "; the app writes there: " + written.toString("UTF-8").replace("\n", "\\n"));
            System.out.println("The page calls LibreMoneyFiles.print()");
            TestHost.files(activity).print();
            TestHost.settle(50);
            System.out.println("The print service got the jobs " + TestHost.PrintService.jobs);
            // The three calls have ids 1 to 3: check availability, seal a secret, then unlock it.
            // Sensor.next is set again before each call and lastPrompt is cleared after it, so
            // every prompt printed belongs to its own call, and a call that shows none prints "no
            // prompt".
            for (String call : new String[] {"{\"id\":1,\"op\":\"available\"}", "{\"id\":2,\"op\":\"seal\",\"secret\":\"correct horse\"}", "{\"id\":3,\"op\":\"unlock\"}"}) {
                // The fingerprint sensor's stand-in answers success to each prompt.
                androidx.biometric.p_2.Sensor.next = androidx.biometric.p_2.Answer.SUCCEED;
                System.out.println("The page posts " + call + " to LibreMoneyFingerprint");
                org.json.JSONObject answer = TestHost.fingerprint(view, call);
                androidx.biometric.u_2 prompt = androidx.biometric.p_2.Sensor.lastPrompt;
                System.out.println("  " + (prompt == null ? "no prompt; " : "prompt \"" + prompt.title + "\", sensor: success; ") + "the page gets " + answer);
                androidx.biometric.p_2.Sensor.lastPrompt = null;
            }
            // Leaves no queued sensor answer behind for later scenarios.
            androidx.biometric.p_2.Sensor.next = null;
        }
        // -Dstart.update=true: the release page's stand-in publishes a newer release, and the release
        // page setting points at it; Settings opens from the server page's menu, "Look for updates"
        // finds it, the update button downloads and checks it and hands it to the installer.
        if (Boolean.getBoolean("start.update")) {
            org.zalvotix.stub.ReleasePage releases = new org.zalvotix.stub.ReleasePage(server);
            // releasesUrl is static, so the old value is kept here and written back at the end of
            // the scenario. Otherwise the release page address would stay pointed at the local
            // server for anything that runs afterwards in the same JVM.
            String releasesUrl = app.update.UpdateResult.releasesUrl;
            app.update.UpdateResult.releasesUrl = releases.url();
            // Publishes 0.5.0 with Markdown release notes and an APK built by TestHost. Settings
            // should then offer "Update to 0.5.0".
            releases.release("0.5.0", "## Faster *sync*\n\nAnd more", TestHost.apk("0.5.0"));
            System.out.println("Release page stand-in " + releases.url() + " publishes 0.5.0");
            // The installed app and the download are signed with the release key; installs are allowed.
            TestHost.signWithReleaseKey();
            TestHost.archiveSignedBy(TestHost.updateFile("0.5.0"), TestHost.RELEASE_KEY);
            // With installs allowed, the app can get as far as handing the download to the
            // installer, which is checked at the end of this scenario.
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            activity = onServerPage(activity, server);
            System.out.println("Opening Settings from the page's menu");
            TestHost.openSettings(activity);
            show(activity, "target/start-settings.png");
            System.out.println("Choosing how often to look for updates: \"Once a day\"");
            // Clicks the current setting, "Never", to open the sheet of choices. The sheet's text
            // is printed before "Once a day" is picked in it.
            TestHost.click(activity, "Never (I'll check myself)");
            System.out.print("Sheet:\n" + TestHost.dialogText());
            TestHost.clickInDialog("Once a day");
            TestHost.settle(2000);
            // Mode 0 is MODE_PRIVATE. The values printed are the saved interval and whatever the
            // check that ran on the interval change stored as latest.
            android.content.SharedPreferences updates = activity.getSharedPreferences("libremoney-updates", 0);
            System.out.println("Saved: every=" + updates.getString("every", null) + "; the check that was due found: " + updates.getString("latest", null));
            System.out.println("Pressing \"Look for updates\"");
            TestHost.click(activity, "Look for updates");
            TestHost.await(activity, "Update to 0.5.0", 5000);
            show(activity, "target/start-update.png");
            System.out.println("Pressing \"Update to 0.5.0\"");
            TestHost.find(activity.getWindow().getDecorView(), "Update to 0.5.0").performClick();
            // The main looper's tasks one at a time, so each progress text the app shows is seen.
            String seen = "";
            // Stops early only once one of the collected lines contains the confirmation phrase;
            // otherwise it runs the full 10 seconds. When the looper is idle it sleeps 5 ms so
            // background download work can post new tasks.
            for (long end = System.currentTimeMillis() + 10000; !seen.contains("Android asks you to confirm") && System.currentTimeMillis() < end; ) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
                else shadowOf(Looper.getMainLooper()).runOneTask();
                for (String line : TestHost.text(activity).split("\n")) {
                    // Only progress-like lines are kept, and each is printed once; the contains
                    // check on seen drops repeats while the same text stays on screen.
                    if ((line.startsWith("Downloading") || line.contains("is ready.") || line.contains("not installed")) && !seen.contains(line)) {
                        System.out.println("  " + line);
                        seen += line + "\n";
                    }
                }
            }
            TestHost.settle(100);
            show(activity, "target/start-update-2.png");
            android.content.Intent install = TestHost.installIntent(activity);
            // Tests the read-grant flag with a bitwise AND and prints it only when set, because
            // the installer needs read access to the app's file Uri.
            System.out.println(install == null ? "Nothing handed to the installer" : "Handed to the installer: " + install.getAction() + " " + install.getData()
                    + " type=" + install.getType() + ((install.getFlags() & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0 ? " (read permission granted)" : ""));
            // Restores the release page address saved at the start of this scenario.
            app.update.UpdateResult.releasesUrl = releasesUrl;
        }
        // -Dstart.distributor=true: another app (org.example.pushclient, a package registered with
        // Robolectric) registers with the app's distributor, gets an endpoint on the stand-in, gets a
        // message POSTed there as a MESSAGE broadcast, then unregisters. Adds the stand-in server first
        // when none is saved.
        if (Boolean.getBoolean("start.distributor")) {
            // The distributor needs a saved server to hand out endpoints on, so the local server
            // is added first when the store holds none.
            if (new app.ui.PrefsStore(activity, 2).getServers().servers.isEmpty()) {
                System.out.println("Adding the stand-in server: its address typed, Continue");
                TestHost.addServer(activity, server.origin());
            }
            // As on a phone, a broadcast addressed to the other app reaches only that app.
            TestHost.receiveOwnPackageOnly();
            TestHost.OtherApp other = TestHost.OtherApp.install("org.example.pushclient");
            System.out.println("org.example.pushclient sends REGISTER (token tok-1)");
            // The answer carries either an endpoint or a reason. Without an endpoint, the message,
            // unregister and after-unregister steps are all skipped.
            android.content.Intent answer = other.register("tok-1");
            String endpoint = answer.getStringExtra("endpoint");
            System.out.println("It gets " + answer.getAction() + (endpoint != null ? " endpoint=" + endpoint : " reason=" + answer.getStringExtra("reason")));
            if (endpoint != null) {
                TestHost.runServices();
                System.out.println("POST {\"hello\":1} to " + endpoint);
                TestHost.publish(endpoint, "{\"hello\":1}");
                // Waits up to 10 seconds for the broadcast the app sends after the POST. The
                // token, body bytes and id it carries are printed.
                android.content.Intent message = other.await("org.symevik.android.connector.MESSAGE", 10000);
                System.out.println("It gets " + message.getAction() + " token=" + message.getStringExtra("token") + " bytesMessage="
                        + new String(message.getByteArrayExtra("bytesMessage"), "UTF-8") + " id=" + message.getStringExtra("id"));
                System.out.println("org.example.pushclient sends UNREGISTER (token tok-1)");
                other.send("org.symevik.android.distributor.UNREGISTER", "tok-1");
                System.out.println("It gets " + other.await("org.symevik.android.connector.UNREGISTERED", 5000).getAction());
                TestHost.runServices();
                // Clears what the other app has received, so the find below sees only broadcasts
                // that arrive after unregistering.
                other.answers.clear();
                System.out.println("POST \"second\" to " + endpoint);
                TestHost.publish(endpoint, "second");
                TestHost.settle(1500);
                // A MESSAGE found here would mean delivery continued after UNREGISTERED.
                System.out.println(other.find("org.symevik.android.connector.MESSAGE") == null ? "No MESSAGE reaches it" : "It still gets a MESSAGE");
            }
            TestHost.stopServices();
        }
        // -Dstart.servers=3: that many servers saved as the app saves them, each its own money-server
        // stand-in, signed in. The app starts on the first, goes back to the list, opens the second, goes
        // back, moves the last card up from its menu, removes the second and starts again.
        int serverCount = Integer.getInteger("start.servers", 0);
        // Counts of 0 or 1 skip this scenario, because moving and removing cards needs at least
        // two servers.
        if (serverCount > 1) {
            java.util.List<MoneyServer> stands = new java.util.ArrayList<>();
            stands.add(server);
            while (stands.size() < serverCount) stands.add(new MoneyServer().start(0));
            java.util.List<app.ui.Server> saved = TestHost.saveServers(app.ui.SignInMode.SESSION, stands);
            // Gives every saved server a kept session, so each opens as signed in.
            for (app.ui.Server s : saved) TestHost.keepSession(s);
            System.out.println("Saved " + serverCount + " signed-in servers: " + savedHosts(activity));
            // Restarts the app, which opens its selected server's page; pressing Back then leaves
            // it on the server list.
            activity = reopenOnList(activity, "target/start-servers.png");
            app.ui.Server second = saved.get(1);
            app.ui.Server last = saved.get(serverCount - 1);
            System.out.println("Opening " + second.getHost());
            TestHost.click(activity, second.getHost());
            TestHost.awaitPage(activity);
            System.out.println("Server page of " + activity.currentServer.origin + " loads " + shadowOf(activity.currentWebView).getLastLoadedUrl());
            show(activity, "target/start-servers-2.png");
            activity.onBackPressed();
            TestHost.settle(100);
            // A press and release on the last card's handle, found by its content description,
            // opens that card's popup menu rather than starting a drag.
            View handle = TestHost.described(TestHost.card(activity, last), "Move " + last.getHost());
            TestHost.touch(handle, android.view.MotionEvent.ACTION_DOWN, 300f);
            TestHost.touch(handle, android.view.MotionEvent.ACTION_UP, 300f);
            android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
            // Item id 1 is the one chosen; its title is printed and its listener is called
            // directly, as a tap on it would do.
            android.view.MenuItem up = menu.getMenu().findItem(1);
            System.out.println("The card menu of " + last.getHost() + ": choosing \"" + up.getTitle() + "\"");
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(up);
            TestHost.settle(100);
            System.out.println("Saved order: " + savedHosts(activity));
            System.out.println("Removing " + second.getHost() + " from its card");
            TestHost.askToRemove(activity, second);
            System.out.print("Dialog:\n" + TestHost.dialogText());
            TestHost.clickInDialog("Remove");
            TestHost.settle(1000);
            System.out.println("Saved: " + savedHosts(activity) + "; session kept for " + second.getHost() + ": "
                    + (app.ui.ClientHolder.instance.getClient(activity).tokensFor(second) != null));
            show(activity, "target/start-servers-3.png");
            System.out.println("Closing the app and starting it again");
            activity = reopenOnList(activity, "target/start-servers-restart.png");
            System.out.println("Saved order after the restart: " + savedHosts(activity));
            // Stops only the servers started for this scenario. The shared first server stays up
            // for the steps that follow and is stopped at the very end.
            for (MoneyServer s : stands) if (s != server) s.stop();
        }
        // -Dstart.unreachable=true: the server page (as for start.page) can't load twice, which the phone's
        // WebView engine reports (played here); the sheet shows, and "Change server" is pressed.
        if (Boolean.getBoolean("start.unreachable")) {
            activity = onServerPage(activity, server);
            System.out.println("The page can't load, twice");
            // Each call plays one load failure reported by the WebView engine. The sheet is
            // captured only after the second failure.
            TestHost.pageFails(activity.currentWebView);
            TestHost.pageFails(activity.currentWebView);
            show(activity, "target/start-unreachable.png");
            System.out.println("Pressing \"Change server\"");
            TestHost.click(activity, "Change server");
            show(activity, "target/start-unreachable-2.png");
        }
        // -Dstart.restart=true: the app is closed and started again, and shows what it saved.
        if (Boolean.getBoolean("start.restart")) {
            System.out.println("Closing the app and starting it again");
            // The old activity is finished before a new one is built, so the new one reads only
            // what the app saved.
            activity.finish();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestHost.settle(3000);
            show(activity, "target/start-restart.png");
        }
        // -Dstart.signout=true: signs out of the first server from the server list (target/start-signout.png).
        if (Boolean.getBoolean("start.signout")) {
            System.out.println("Session kept on the phone: " + signInKept(activity) + "; signing out from the server list");
            // Opens the server list directly, so the Sign out control found is the first one on
            // that list.
            MainActivity.showServers(activity);
            TestHost.click(activity, "Sign out");
            TestHost.clickInDialog("Sign out");
            TestHost.settle(3000);
            show(activity, "target/start-signout.png");
            System.out.println("Session kept on the phone: " + signInKept(activity));
        }
        // Clears the host-name mappings made for the suggestion and stops the server, so no
        // mapping or open port outlives the test.
        org.zalvotix.stub.HostNames.clear();
        server.stop();
    }

    /**
     * The activity on a signed-in server's page: this one when it shows one (after a sign-in option),
     * else the app started again with the stand-in saved as a signed-in server (TestHost.openSignedIn).
     */
    private static MainActivity onServerPage(MainActivity activity, MoneyServer server) throws Exception {
        // mode is a static on MainActivity, so this check reflects the screen most recently shown.
        // A WebView must also exist before the current activity is returned unchanged.
        if (MainActivity.mode == MainActivity.MODE_SERVER && activity.currentWebView != null) return activity;
        System.out.println("Saving the stand-in as a signed-in server and starting the app again");
        activity.finish();
        return TestHost.openSignedIn(server);
    }

    /** The hosts of the saved servers, in their saved order. */
    private static java.util.List<String> savedHosts(MainActivity activity) {
        java.util.List<String> hosts = new java.util.ArrayList<>();
        // Reads a fresh PrefsStore instead of the activity's own, so the hosts come from what is
        // stored, in stored order.
        for (Object s : new app.ui.PrefsStore(activity, 2).getServers().servers) hosts.add(((app.ui.Server) s).getHost());
        return hosts;
    }

    /** Whether the phone keeps a session (sealed tokens) for the first saved server. */
    private static boolean signInKept(MainActivity activity) {
        java.util.List list = activity.servers.getServers().servers;
        // Returns false for an empty list. Otherwise it checks the token store only for the first
        // saved server's id.
        return !list.isEmpty() && new app.session.TokenStore(activity).load(((app.ui.Server) list.get(0)).id) != null;
    }

    /** Closes the app, starts it again on its selected server's page, goes Back to the list and shows it. */
    private static MainActivity reopenOnList(MainActivity activity, String png) throws Exception {
        activity.finish();
        // Starts a new activity through TestHost.launch and waits for its server page before going
        // Back to the list.
        activity = TestHost.launch().get();
        TestHost.awaitPage(activity);
        System.out.println("The app opens " + activity.currentServer.origin + "; Back to the list");
        activity.onBackPressed();
        TestHost.settle(100);
        show(activity, png);
        return activity;
    }

    // Measures and lays out the decor view at exactly the display's size before reading or drawing
    // it, so text collection and the bitmap both see the final layout. The screen name printed
    // comes from MainActivity.mode, which indexes the four names below; a shown overlay is
    // reported as settings instead. The PNG is drawn with Robolectric's native graphics, and for
    // PNG the quality argument of 100 has no effect.
    private static void show(MainActivity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        StringBuilder text = new StringBuilder();
        TestHost.collect(root, text);
        String[] screens = {"welcome", "sign-in", "servers", "server page"};
        System.out.println("---- screen: " + (activity.overlay != null ? "settings" : screens[MainActivity.mode]) + " ----");
        System.out.print(text);
        System.out.println("----------------");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}

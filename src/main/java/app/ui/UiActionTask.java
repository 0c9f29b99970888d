/*
 * Runnable that carries out one UI step, chosen by kind. The steps are: saving bytes from the web
 * page through the system document picker, showing a "Continue as" choice dialog, acting on a
 * token result by opening a server or reloading the current web view, offering address suggestions
 * on the front screen, and rescheduling a work spec. run casts the four Object fields back to the
 * types its kind expects, so a constructor call with mismatched arguments fails with
 * ClassCastException.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zalvotix.libremoney.MainActivity;

import app.proxy.TokenState;
import app.session.DialogBuilder;
import app.session.WorkId;
import scheduling.WorkScheduler;
import scheduling.WorkSchedulers;
import settings.WorkConfig;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class UiActionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object text;
    public final Object items;
    public final Object extra;

    /**
     * Generic constructor: the last argument becomes kind, and the other four go to target, text,
     * items and extra in that order. JsBridge.save uses it with kind 0, passing the bridge, the
     * sanitised name, the MIME type and the decoded bytes.
     */
    public UiActionTask(Object owner, Object label, Object argument, Object onSubmit, int repeat) {
        this.kind = repeat;
        this.target = owner;
        this.text = label;
        this.items = argument;
        this.extra = onSubmit;
    }

    /**
     * Kind 1: the heading is fixed to "Continue as", rows holds pairs of strings, and each row is
     * tied to onPick.
     */
    public UiActionTask(MainActivity activity, ArrayList rows, ScreenCallback onPick) {
        this.kind = 1;
        this.target = activity;
        this.text = "Continue as";
        this.items = rows;
        this.extra = onPick;
    }

    /**
     * Kind 4: q is the text later passed to showSuggestions, options is the suggestion list and
     * addressRow is the front-screen holder that run checks against.
     */
    public UiActionTask(MainActivity activity, ArrayList options, AddressRowHolder addressRow, String q) {
        this.kind = 4;
        this.target = activity;
        this.items = options;
        this.extra = addressRow;
        this.text = q;
    }

    @Override
    public final void run() {
        String signedOutMessage;
        int rowIndex = 0;
        // The locals are just the fields extra, items, text and target under other names; each
        // case below casts them to its own types.
        Object library = this.extra;
        Object emailOrUsername = this.items;
        Object password = this.text;
        Object twoFactorModel = this.target;
        switch (this.kind) {
            case 0: {
                JsBridge bridgeContext = (JsBridge)twoFactorModel;
                Intrinsics.checkNotNullParameter(bridgeContext, "this$0");
                String suggestedName = (String)password;
                Intrinsics.checkNotNullParameter(suggestedName, "$safe");
                String mime = (String)emailOrUsername;
                // A missing MIME type falls back to application/octet-stream, so the picker still
                // opens for any data.
                String actualMime = mime == null ? "application/octet-stream" : mime;
                byte[] payload = (byte[])library;
                Intrinsics.checkNotNull(payload);
                MainActivity activity = bridgeContext.activity;
                activity.getClass();
                // The name and bytes are stored in the activity's pendingSave before the
                // CREATE_DOCUMENT picker is launched, and the same name is offered as the document
                // title.
                activity.pendingSave = new Pair(suggestedName, payload);
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType(actualMime).putExtra("android.intent.extra.TITLE", suggestedName);
                Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                activity.createDocumentLauncher.launch(intent);
                return;
            }
            case 1: {
                int instanceCount = MainActivity.instanceCount;
                MainActivity activity = (MainActivity)twoFactorModel;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String title = (String)password;
                Intrinsics.checkNotNullParameter(title, "$title");
                Iterable rows = (List)emailOrUsername;
                Intrinsics.checkNotNullParameter(rows, "$rows");
                Function1 onPick = (Function1)library;
                Intrinsics.checkNotNullParameter(onPick, "$onPick");
                DialogBuilder builder = new DialogBuilder(activity);
                LinearLayout list = (LinearLayout)builder.body;
                TextView heading = new TextView(activity);
                heading.setText(title);
                heading.setTextColor(-6641472);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the heading is 13sp. Long titles stay
                // on one line, cut in the middle.
                heading.setTextSize(2, 13.0f);
                heading.setPadding(builder.dp(24), builder.dp(4), builder.dp(24), builder.dp(10));
                heading.setMaxLines(1);
                heading.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                list.addView(heading);
                // Rows are numbered from 0 in iteration order, and the overflow check throws
                // rather than let the index turn negative. Each row shows its pair's two strings
                // and gets a SwitchTask built from onPick and that index.
                Iterator iterator = rows.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int row = rowIndex++;
                    if (row < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Pair pair = (Pair)item;
                    DialogBuilder.addRow(builder, 2131230845, (String)pair.getFirst(), (String)pair.getSecond(), false, new SwitchTask((ScreenCallback)onPick, row, 1), 56);
                }
                builder.show();
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity)twoFactorModel;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                TokenState result = (TokenState)password;
                Intrinsics.checkNotNullParameter(result, "$st");
                Server server = (Server)emailOrUsername;
                Intrinsics.checkNotNullParameter(server, "$server");
                // A token result that arrives once the activity is finishing is dropped.
                if (activity.isFinishing()) return;
                // Ready and offline results both install their tokens and open the server with the
                // saved Bundle. Every other state opens sign-in, with the signed-out message only
                // for Placeholder.
                if (result instanceof ReadyState) {
                    MainActivity.applyTokens(activity, server, ((ReadyState)result).tokens);
                    activity.openServer(server, (Bundle)library);
                    return;
                }
                if (result instanceof OfflineState) {
                    MainActivity.applyTokens(activity, server, ((OfflineState)result).tokens);
                    activity.openServer(server, (Bundle)library);
                    return;
                }
                String string = result instanceof Placeholder ? "You were signed out. Sign in again to carry on." : null;
                MainActivity.showSignIn(activity, server, string, 12);
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity)twoFactorModel;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                WebView view = (WebView)password;
                Intrinsics.checkNotNullParameter(view, "$w");
                TokenState result = (TokenState)emailOrUsername;
                Intrinsics.checkNotNullParameter(result, "$st");
                Server server = (Server)library;
                Intrinsics.checkNotNullParameter(server, "$srv");
                // The result is acted on only while this same WebView is still current, so a
                // result for a view that has since been replaced is ignored.
                if (activity.isFinishing() || activity.currentWebView != view) return;
                if (result instanceof ReadyState) {
                    MainActivity.applyTokens(activity, server, ((ReadyState)result).tokens);
                    activity.reloadWebView(view);
                    return;
                }
                // Any state other than ready or Placeholder still reloads the view, without applying
                // tokens.
                if (result instanceof Placeholder) {
                    signedOutMessage = "You were signed out. Sign in again to carry on.";
                    MainActivity.showSignIn(activity, server, signedOutMessage, 4);
                    return;
                } else {
                    activity.reloadWebView(view);
                    return;
                }
            }
            case 4: {
                MainActivity activity = (MainActivity)twoFactorModel;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                List sug = (List)emailOrUsername;
                Intrinsics.checkNotNullParameter(sug, "$sug");
                AddressRowHolder scr = (AddressRowHolder)library;
                Intrinsics.checkNotNullParameter(scr, "$scr");
                // This matters when we are still on the front screen and the user has not typed an address yet. If they have started typing, leave the box as they left it.
                if (activity.isFinishing() || activity.currentWebView != null || sug.isEmpty() || activity.root.getChildCount() != 1 || activity.root.getChildAt(0) != scr.root) return;
                CharSequence typed = scr.input.getText();
                if (typed != null && typed.length() != 0) return;
                // Only when every check above passes are the suggestions shown for the stored
                // query text.
                activity.showSuggestions((String)password, sug, true);
                return;
            }
            default:
                // Default kind: target is a list of WorkScheduler, text a WorkId, items a
                // WorkConfig and extra a WorkDatabase. Each scheduler cancels the spec id first,
                // and then the whole list is handed to WorkSchedulers.schedule.
                Iterator iterator = ((List)twoFactorModel).iterator();
                while (iterator.hasNext()) ((WorkScheduler)iterator.next()).cancel(((WorkId)password).workSpecId);
                WorkSchedulers.schedule((WorkConfig)emailOrUsername, (WorkDatabase)library, (List)twoFactorModel);
                return;
        }
    }
}

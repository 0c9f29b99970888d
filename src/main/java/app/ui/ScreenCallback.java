/*
 * One-argument callback whose behaviour depends on kind, with its four Object fields changing
 * meaning to match. Kind 0 takes an index, looks it up in the Choice list held in extra and starts
 * an ll-manager job for that entry. Kind 1 takes a yes/no answer and either starts that job for
 * the held Choice or shows an error. Any other kind fills a LinearLayout with an error card for a
 * server address, with Try again and Change server buttons.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.zalvotix.libremoney.MainActivity;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import jobs.JobScheduler;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.approval.Choice;

public final class ScreenCallback extends Lambda implements Function1 {
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object server;
    public final Object extra;

    /**
     * Kind 1 constructor: it holds one chosen entry while it waits for the permission answer.
     */
    public ScreenCallback(Host host, ManagerLoginProvider manager, Server server, Choice entry) {
        super(1);
        this.kind = 1;
        this.target = host;
        this.source = manager;
        this.server = server;
        this.extra = entry;
    }

    /**
     * General constructor; the argument order extra, source, target, server differs from the field
     * order, so callers must follow this signature.
     */
    public ScreenCallback(Object extra, Object source, Object target, Object server, int kind) {
        super(1);
        this.kind = kind;
        this.extra = extra;
        this.source = source;
        this.target = target;
        this.server = server;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                // getOrNull returns null for an index outside the list, so an out-of-range pick
                // starts nothing instead of throwing.
                int i = ((Number)object).intValue();
                Choice entry = (Choice)CollectionsKt.getOrNull((List)this.extra, i);
                if (entry != null) {
                    Server server = (Server)this.server;
                    ManagerLoginProvider manager = (ManagerLoginProvider)this.source;
                    Host flow = (Host)this.target;
                    JobScheduler.start("ll-manager", new ManagerAction(manager, flow, server, entry, 0));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean granted = ((Boolean)object).booleanValue();
                Host flow = (Host)this.target;
                // A granted answer runs the same sign-in as kind 0 but with mode 1 (flag true); a
                // refusal shows the error on the host, which is cast to MainActivity.
                if (granted) {
                    ManagerLoginProvider manager = (ManagerLoginProvider)this.source;
                    Server server = (Server)this.server;
                    Choice entry = (Choice)this.extra;
                    JobScheduler.start("ll-manager", new ManagerAction(manager, flow, server, entry, 1));
                } else {
                    ((MainActivity)flow).showError("LibreMoney was not allowed to use your ZalvoTix sign-in.");
                }
                return Unit.INSTANCE;
            }
        }
        // Remaining kinds: object is the layout being built, extra its Context, source the server
        // address text, target the retry action and server the change-server action.
        ViewGroup group = (LinearLayout)object;
        Intrinsics.checkNotNullParameter(group, "$this$screen");
        Context context = (Context)this.extra;
        ViewGroup card = PushUi.card(context, false);
        String desc0 = StringsKt.substringAfter((String)this.source, "://", (String)this.source);
        card.addView(PushUi.settingRow(context, 0x7f080086, desc0, -278748, null, 16));
        card.addView(PushUi.spacer(context, 16));
        // Try again wraps target as ServerActions and Change server wraps server as MainActions,
        // each inside a ProviderWrapper.
        card.addView(PushUi.createButton(context, "Try again", 0x7f080085, null, true, false, new ProviderWrapper((ServerActions)((Function0)this.target), 0x0C), 40));
        card.addView(PushUi.spacer(context, 10));
        card.addView(PushUi.createButton(context, "Change server", 0x7f08008c, ButtonStyle.OUTLINED, false, false, new ProviderWrapper((MainActions)((Function0)this.server), 0x0D), 0x30));
        group.addView(card);
        group.addView(PushUi.spacer(context, 28));
        group.addView(PushUi.chip(context, "Your ledger is untouched"));
        return Unit.INSTANCE;
    }
}

/*
 * Supplies address candidates for a base URL, with the result chosen by mode. Mode 0 returns a
 * list: the JobScheduler candidates for the base, followed by the alternate addresses of every
 * stored registration whose base equals it, with duplicates removed. Any other mode returns the
 * client's lookup result for the base. Both modes fetch the PushClient from PushManager on each
 * call, so the results follow the store's current contents.
 */
package app.ntfy;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import app.jobs.JobScheduler;
import app.store.Store;
import app.ui.PushClient;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BaseUrlSupplier extends Lambda implements Function0 {
    public final Context context;
    public final String base;
    public final int mode;

    @Override
    public final Object invoke() {
        Object ok;
        // Mode is fixed at construction. Only 0 is handled specially; any other value takes the
        // default branch.
        switch (mode) {
            case 0: {
                PushManager pushManagerInstance = PushManager.INSTANCE;
                Context appContext = context;
                Intrinsics.checkNotNullExpressionValue(appContext, "$app");
                PushClient client = pushManagerInstance.getClient(appContext);
                String str = base;
                // Without a client there are no registrations to read, so only the JobScheduler
                // candidates are returned.
                if (client != null) {
                    Intrinsics.checkNotNullParameter(str, "base");
                    List listCandidates = JobScheduler.candidates(str);
                    Iterable iterableAll = ((Store) client.store).all();
                    var arrayList = new ArrayList();
                    // Registrations are matched by exact string equality of their base against the
                    // requested one.
                    for (Object next : iterableAll) {
                        Object obj = next;
                        if (Intrinsics.areEqual(((Registration) next).base, str)) {
                            arrayList.add(obj);
                        }
                    }
                    var arrayList2 = new ArrayList();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        Object next2 = it.next();
                        CollectionsKt.addAll(arrayList2, ((Registration) next2).alts);
                    }
                    // Order is kept: candidates first, then alternates in registration order.
                    // distinct keeps the first occurrence, so candidates [A, B] and alternates [B,
                    // C] give [A, B, C].
                    ok = CollectionsKt.distinct(CollectionsKt.plus(listCandidates, (Iterable) arrayList2));
                } else {
                    ok = JobScheduler.candidates(str);
                }
                return ok;
            }
            default: {
                PushManager pushManagerInstance2 = PushManager.INSTANCE;
                Context appContext2 = context;
                Intrinsics.checkNotNullExpressionValue(appContext2, "$app");
                PushClient client2 = pushManagerInstance2.getClient(appContext2);
                if (client2 != null) {
                    ok = client2.lookup(base);
                } else {
                    // No client gives an empty set instead of null.
                    ok = SetsKt.emptySet();
                }
                return ok;
            }
        }
    }

    public BaseUrlSupplier(Context context, String str, int mode) {
        super(0);
        this.mode = mode;
        this.context = context;
        this.base = str;
    }
}

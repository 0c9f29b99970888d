/*
 * Bundles many single-argument callbacks in one Function1, where kind selects the branch and value
 * holds the one object it captured. Branches fill JSON or Intent extras, answer predicates that
 * match providers or registrations, rewrite a Server's profile name, and post text to a reply
 * channel or a WebView. Others settle a completion holder from a throwable, take substrings or
 * resume a coroutine. The no-argument constructor builds kind 11 around c.f_2.c. Exceptions from
 * each branch leave invoke through sneakyThrow.
 */
package app.ui;

import android.content.Intent;
import android.webkit.WebView;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import org.json.JSONObject;
import org.zalvotix.libremoney.LibreMoneyApp;

import app.ntfy.ErrorType;
import app.ntfy.Registration;

public final class ClosureLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object value;

    public ClosureLambda() {
        this(11, c.f_2.c);
    }

    public ClosureLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            String str;
            switch (this.kind) {
                case 0:
                    ((JSONObject) obj).put("secret", ((SecretValue) this.value).value);
                    return Unit.INSTANCE;
                case 1:
                    Intrinsics.checkNotNullParameter((String) obj, "<anonymous parameter 0>");
                    // The string argument is only null-checked; the result comes from loading
                    // server addresses for the captured app.
                    return PushUi.loadServerAddresses((LibreMoneyApp) this.value);
                case 2:
                    LoginProvider loginProvider = (LoginProvider) obj;
                    Intrinsics.checkNotNullParameter(loginProvider, "it");
                    // Providers match by name alone, so two distinct objects with equal names
                    // count as the same.
                    return Boolean.valueOf(Intrinsics.areEqual(loginProvider.getName(), ((LoginProvider) this.value).getName()));
                case 3:
                    Intrinsics.checkNotNullParameter((ServerDiscovery) obj, "it");
                    ((ServerDiscovery) this.value).getClass();
                    return Boolean.valueOf("manager".equals("manager"));
                case 4:
                    Server server = (Server) obj;
                    Intrinsics.checkNotNullParameter(server, "it");
                    ProfileCookies.INSTANCE.getClass();
                    // Returns Server.copy$default with the profile name built by ProfileCookies
                    // from the captured string.
                    return Server.copy$default(server, null, null, ProfileCookies.profileName((String) this.value), 15);
                case 5:
                    str = (String) obj;
                    Intrinsics.checkNotNullParameter(str, "answer");
                    a0.g_2 replyProxy = (a0.g_2) this.value;
                    replyProxy.getClass();
                    // Posting goes ahead only when a0.k_2.c.b() is true; otherwise the exception
                    // from a0.k_2.a() is thrown and nothing is sent.
                    if (!a0.k_2.c.b()) {
                        throw a0.k_2.a();
                    }
                    replyProxy.a.postMessage(str);
                    return Unit.INSTANCE;
                case 6:
                    str = (String) obj;
                    Intrinsics.checkNotNullParameter(str, "js");
                    ((WebView) this.value).evaluateJavascript(str, null);
                    return Unit.INSTANCE;
                case 7:
                    ((Intent) obj).putExtra("reason", ((ErrorType) this.value).name());
                    return Unit.INSTANCE;
                case 8:
                    Registration registration = (Registration) obj;
                    Intrinsics.checkNotNullParameter(registration, "it");
                    Registration other = (Registration) this.value;
                    // Two registrations match only when both app and token are equal; areEqual
                    // also treats two nulls as equal.
                    return Boolean.valueOf(Intrinsics.areEqual(registration.app, other.app) && Intrinsics.areEqual(registration.token, other.token));
                case 9:
                    Object obj2 = (AbstractCollection) this.value;
                    // Printing the collection itself as "(this Collection)" stops a collection
                    // that contains itself from recursing forever in toString.
                    return obj == obj2 ? "(this Collection)" : String.valueOf(obj);
                case 10:
                    Throwable th = (Throwable) obj;
                    b0.l_2 completer = (b0.l_2) this.value;
                    // A null throwable means normal completion, which is valid only if field a
                    // already reports done; otherwise IllegalArgumentException is thrown.
                    if (th == null) {
                        if (!completer.a.isDone()) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    } else if (th instanceof CancellationException) {
                        // A CancellationException cancels field a, allowing interruption, instead
                        // of recording an error.
                        completer.a.cancel(true);
                    } else {
                        m0.k_2 future = completer.a;
                        Throwable cause = th.getCause();
                        // Other failures are unwrapped one level: the cause goes to k when
                        // present, else the throwable itself.
                        future.k(cause != null ? cause : th);
                    }
                    return Unit.INSTANCE;
                case 11:
                    Intrinsics.checkNotNullParameter(obj, "it");
                    // Kind 11 requires a non-null argument but ignores it and returns what the
                    // captured Function0 gives.
                    return ((Function0) this.value).invoke();
                case 12:
                    IntRange destructured = (IntRange) obj;
                    Intrinsics.checkNotNullParameter(destructured, "it");
                    IntRange range = destructured;
                    // IntRange is inclusive at both ends, so range 0..2 on "abcdef" gives "abc".
                    return StringsKt.substring((CharSequence) this.value, range);
                default:
                    Throwable throwable = (Throwable) obj;
                    ((kotlinx.coroutines.CancellableContinuation) this.value).resumeWith(Unit.INSTANCE);
                    return Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            // As in every branch, sneakyThrow throws before this throw is reached.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged through invoke()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

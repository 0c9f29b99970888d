/*
 * Keeps the state of one subscription to a base endpoint: address suppliers, the stream opener,
 * message and status callbacks, a retry delay table, a wake-up semaphore and a bounded map of seen
 * message IDs. connect tries addresses in order until one opens, and remembers the one that worked
 * so the next connect starts from it. setStatus reports availability changes to the status
 * handler. Volatile fields are shared across threads; for example, NetworkRestartListener closes
 * activeStream from the network callback.
 */
package app.ntfy;

import kotlin.collections.CollectionsKt;
import app.jobs.JobScheduler;
import app.ui.WebTask;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionConnection {
    public final String endpoint;
    public final Function0 primaryAddresses;
    public final Function0 fallbackAddresses;
    public final Function0 backoff;
    public final StreamClient opener;
    public final Function4 messageHandler;
    public final Function1 statusHandler;
    /**
     * Delays in milliseconds, rising from 2 s to 2 min.
     */
    public final List delays;
    /**
     * Starts with no permits; NetworkRestartListener releases one each time a network becomes
     * available.
     */
    public final Semaphore wakeups;
    /**
     * Capped at 256 entries, with the oldest evicted first.
     */
    public final BoundedFlagMap seenIds;
    public volatile EventStream activeStream;
    public volatile boolean stopped;
    public Thread thread;
    public volatile String lastAddress;
    public volatile boolean unavailable;

    public final EventStream connect(Set topics) throws IOException {
        IOException iOException;
        String str = this.lastAddress;
        // The order is: the candidates of the last working address (or of the endpoint), then the
        // primary addresses, then the endpoint itself, with duplicates dropped and the first
        // occurrence kept. With lastAddress null, candidates(E) = [E, A] and primary [A, B], the
        // tries go E, A, B.
        Iterable iterable =
                CollectionsKt.distinct(
                        CollectionsKt.plus(
                                CollectionsKt.plus(
                                        JobScheduler.candidates(str != null ? str : endpoint),
                                        (Iterable) primaryAddresses.invoke()),
                                endpoint));
        IOException iOException2 = null;
        Iterator it = iterable.iterator();
        while (true) {
            iOException = iOException2;
            // stopped is checked before each attempt, so stopping ends the loop once the current
            // attempt returns.
            if (!it.hasNext() || stopped) {
                break;
            }
            String str2 = (String) it.next();
            try {
                StreamClient streamClient = opener;
                // backoff is invoked on every attempt, and its Long is sent as the since
                // parameter; a null or non-positive value leaves since out.
                Long l = (Long) backoff.invoke();
                int flags = NtfyProtocol.DEFAULT_FLAGS;
                var eventStream = streamClient.open(NtfyProtocol.buildUrl(str2, topics, l));
                // Only a successful open updates lastAddress.
                this.lastAddress = str2;
                return eventStream;
            } catch (IOException e) {
                iOException2 = e;
            }
        }
        // No IOException exists when the list was empty or stopped was already set before the
        // first try; in that case a generic no address error is thrown.
        throw iOException == null ? new IOException("no address") : iOException;
    }

    public final void setStatus(boolean status) {
        // The handler runs only on a change, so repeated equal reports never reach it.
        if (this.unavailable != status) {
            unavailable = status;
            statusHandler.invoke(status);
        }
    }

    public SubscriptionConnection(
            String endpoint,
            BaseUrlSupplier primary,
            BaseUrlSupplier fallback,
            WebTask backoff,
            StreamClient opener,
            MessageDeliverer messageHandler,
            NotificationController statusHandler) {
        List listBuilderOf =
                CollectionsKt
                        .listOf(
                                new Long[] {
                                    2000L, 5000L, 10000L, 20000L, 40000L, 60000L, 120000L
                                });
        // Only opener is null-checked; the other arguments are stored as given.
        Intrinsics.checkNotNullParameter(opener, "opener");
        this.endpoint = endpoint;
        this.primaryAddresses = primary;
        this.fallbackAddresses = fallback;
        this.backoff = backoff;
        this.opener = opener;
        this.messageHandler = messageHandler;
        this.statusHandler = statusHandler;
        delays = listBuilderOf;
        wakeups = new Semaphore(0);
        seenIds = new BoundedFlagMap();
    }
}

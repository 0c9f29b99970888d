/*
 * Bundles the registration store, the base-URL parser and the connector broadcaster with a topic
 * source and clock fixed at construction. It answers which topics belong to a base by scanning
 * every stored registration. Only store is checked for null; the other collaborators are kept as
 * given.
 */
package app.ui;

import app.approval.ConnectorBroadcaster;
import app.ntfy.ClockSource;
import app.ntfy.Registration;
import app.ntfy.TopicFactory;
import app.session.SessionStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The distributor's push client, which PushManager builds once: the registration store, the
 * parser that turns a register message into server base URLs, and the broadcaster that answers
 * connector apps. New topics come from topicSource and registration times from clock.
 */
public final class PushClient {
    public final Object store;
    public final Object baseParser;
    public final ConnectorBroadcaster broadcaster;
    public final Object topicSource;
    public final Object clock;

    public PushClient(SessionStore store, Function1 baseParser, ConnectorBroadcaster broadcaster) {
        Intrinsics.checkNotNullParameter(store, "store");
        this.store = store;
        this.baseParser = baseParser;
        this.broadcaster = broadcaster;
        // The topic source and clock are always the shared TopicFactory and ClockSource functions
        // and are never passed in.
        this.topicSource = (Function0) TopicFactory.topicGenerator;
        this.clock = (Function0) ClockSource.clock;
    }

    /** The topics registered on this base, for its stream. */
    public final Set topicsFor(String base) {
        Intrinsics.checkNotNullParameter(base, "base");
        // The LinkedHashSet keeps the store's order and drops duplicates, so two registrations of
        // topic t on one base yield one t. An unknown base gives an empty set.
        LinkedHashSet topics = new LinkedHashSet();
        for (Object item : ((SessionStore) store).all()) {
            Registration registration = (Registration) item;
            if (registration.base.equals(base)) topics.add(registration.topic);
        }
        return topics;
    }

    public final Set lookup(String base) {
        // Gives the same result as topicsFor.
        return topicsFor(base);
    }
}

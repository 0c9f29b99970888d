/*
 * Wraps a server suggestion as a chooser entry by building one Choice from it in the constructor;
 * getLabel only reads that Choice's display name, so later changes to the suggestion do not show.
 */
package model;

import app.approval.Choice;
import app.ui.ServerSuggestion;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The account shown on the welcome screen's account card: a server suggestion as a chooser entry.
 * Its label is "person · name", or the name alone when there is no person; the name is the
 * suggestion's label, else its address without the scheme.
 */
public final class ServerItem {
    public final ServerSuggestion suggestion;
    public final Choice choice;

    public ServerItem(ServerSuggestion suggestion) {
        Intrinsics.checkNotNullParameter(suggestion, "suggestion");
        this.suggestion = suggestion;
        String name = suggestion.label;
        if (name == null) {
            name = StringsKt.substringAfter(suggestion.origin, "://", suggestion.origin);
        }
        this.choice = new Choice(suggestion.via, name, suggestion.person, suggestion.origin, null, false);
    }

    public final String getLabel() {
        return this.choice.displayName();
    }
}

/*
 * Payload-free ChoiceResult variant, shared as the single INSTANCE.
 */
package app.approval;

import choices.ChoiceResult;

public final class NoChoices extends ChoiceResult {
    public static final NoChoices INSTANCE = new NoChoices();
}

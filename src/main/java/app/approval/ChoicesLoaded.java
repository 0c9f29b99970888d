/*
 * ChoiceResult variant holding the loaded list of Choice entries; equality and hash delegate to
 * the list.
 */
package app.approval;

import java.util.ArrayList;
import java.util.List;

import choices.ChoiceResult;
import kotlin.jvm.internal.Intrinsics;
public final class ChoicesLoaded extends ChoiceResult {
    public final List<Choice> choices;

    /**
     * Stores the caller's list itself, so later changes to that list show through choices.
     */
    public ChoicesLoaded(ArrayList arrayList) {
        this.choices = arrayList;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChoicesLoaded)) {
            return false;
        }
        List<Choice> list = ((ChoicesLoaded) o).choices;
        List<Choice> list2 = this.choices;
        if (!Intrinsics.areEqual(list2, list)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.choices.hashCode();
    }

    public final String toString() {
        // Prints as Ok(...), not under the class name.
        return "Ok(choices=" + this.choices + ")";
    }
}

/*
 * Callback that expands or collapses a details view and turns its arrow to match. It is called
 * with a Boolean that says whether to show the details.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CardFolder extends FunctionReferenceImpl implements Function1 {
    public final View details;
    public final ImageView arrow;

    public CardFolder(RowLayout rowLayout, ImageView imageView) {
        // The arity, name and signature only feed Kotlin's function-reference metadata; invoke
        // does the work itself.
        super(1, CardFolder.class, "fold", "accountCard$fold(Landroid/view/View;Landroid/widget/ImageView;Z)V", 0);
        this.details = rowLayout;
        this.arrow = imageView;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean show = (Boolean) obj;
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden details take no space in the layout.
        this.details.setVisibility(show ? 0 : 8);
        // The arrow points the other way (180 degrees) while the details are open.
        this.arrow.setRotation(show ? 180.0f : 0.0f);
        this.arrow.setContentDescription(show ? "Hide details" : "Show details");
        return Unit.INSTANCE;
    }
}

// Stand-in for the unidentified library's view node that NodeBounds measures: a view in the tree.
package layout;

import android.view.View;

public class ViewNode {
    public final View view;

    public ViewNode(View view) {
        this.view = view;
    }
}

// Stand-in for the view-binding library's shrunk child-view lookup under another name: the same
// lookup as X0.a_2.i.
package views;

import android.view.View;

public final class ViewFinder {
    /**
     * The id comes before the root, the reverse of androidx ViewBindings.findChildViewById.
     */
    public static View findViewById(int id, View root) {
        return X0.a_2.i(id, root);
    }
}

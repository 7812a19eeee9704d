// Stand-in for the view-binding library's shrunk lookup helper (outside code, not served):
// i(id, root) finds the view with that id under root, or null.
package X0;

import android.view.View;
import android.view.ViewGroup;

public final class a_2 {
    public static View i(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int n = 0; n < group.getChildCount(); n++) {
            View view = group.getChildAt(n).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}

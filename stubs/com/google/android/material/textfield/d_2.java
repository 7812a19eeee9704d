// Stand-in for Material's shrunk drop-down end-icon delegate (not served): o = when the popup was
// last toggled, m = a toggle is pending; u() shows or hides the popup.
package com.google.android.material.textfield;

public class d_2 {
    public long o;
    public boolean m;
    public boolean popupShown;

    public void u() {
        if (!m) {
            popupShown = !popupShown;
        } else {
            m = false;
        }
    }
}

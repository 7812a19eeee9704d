/*
 * Click listener that sends each click and its view to one of three static TapAuthorizationDialog
 * handlers, chosen by an action code fixed at construction. One instance per code lets a single
 * class serve several buttons.
 */
package com.taptap.sdk.compliance.widget.dialog;

import android.view.View;

public final class TapAuthorizationClickListener implements View.OnClickListener {
    public final TapAuthorizationDialog dialog;

    /**
     * Set once in the constructor, so each instance keeps the handler it was built for.
     */
    public final int action;

    public TapAuthorizationClickListener(TapAuthorizationDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    /**
     * Each handler is static, so the dialog is passed alongside the clicked view.
     */
    public final void onClick(View v) {
        // Actions 0 and 1 pick the first two handlers; any other value, negatives included, falls
        // through to handleCloseClick.
        switch (this.action) {
            case 0:
                TapAuthorizationDialog.handleTapAuthClick(this.dialog, v);
                break;
            case 1:
                TapAuthorizationDialog.handleManualAuthClick(this.dialog, v);
                break;
            default:
                TapAuthorizationDialog.handleCloseClick(this.dialog, v);
                break;
        }
    }

}

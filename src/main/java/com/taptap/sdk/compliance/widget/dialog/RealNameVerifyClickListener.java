/*
 * Click listener that forwards each click and its view to one of two static RealNameVerifyDialog
 * handlers, chosen by an action code fixed at construction.
 */
package com.taptap.sdk.compliance.widget.dialog;

import android.view.View;

public final class RealNameVerifyClickListener implements View.OnClickListener {
    public final RealNameVerifyDialog dialog;

    /**
     * Set once in the constructor, so a given instance always takes the same branch.
     */
    public final int action;

    public RealNameVerifyClickListener(RealNameVerifyDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    /**
     * Both handlers are static and get the dialog as their first argument.
     */
    public final void onClick(View v) {
        // Only action 0 reaches the first handler; every other value, negatives included, goes to
        // handleCloseClick.
        switch (this.action) {
            case 0:
                RealNameVerifyDialog.handleSubmitClick(this.dialog, v);
                break;
            default:
                RealNameVerifyDialog.handleCloseClick(this.dialog, v);
                break;
        }
    }

}

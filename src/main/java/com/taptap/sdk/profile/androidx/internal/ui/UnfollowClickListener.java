/*
 * Forwards a click to one of two static handlers on UnfollowDelegate. It passes along the
 * delegate, bundle and dialog captured at construction together with the clicked view; index
 * chooses the handler.
 */
package com.taptap.sdk.profile.androidx.internal.ui;

import android.os.Bundle;
import android.view.View;

import com.taptap.sdk.components.androidx.dialog.CommonDialog;

public final class UnfollowClickListener implements View.OnClickListener {
    public final int index;
    public final UnfollowDelegate delegate;
    public final Bundle bundle;
    public final CommonDialog dialog;

    public UnfollowClickListener(UnfollowDelegate unfollowDelegate, Bundle bundle, CommonDialog commonDialog, int index) {
        this.index = index;
        this.delegate = unfollowDelegate;
        this.bundle = bundle;
        this.dialog = commonDialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects the confirm handler; every other index, such as 1 or -1, goes to the
        // cancel handler.
        switch (index) {
            case 0:
                UnfollowDelegate.handleConfirmClick(this.delegate, this.bundle, this.dialog, v);
                return;
            default:
                UnfollowDelegate.handleCancelClick(this.delegate, this.bundle, this.dialog, v);
                return;
        }
    }
}

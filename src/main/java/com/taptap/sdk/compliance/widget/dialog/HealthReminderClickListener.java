/*
 * Click listener that forwards each click, with its view, to one of two static
 * HealthReminderDialog handlers, chosen by an action code fixed when the listener is built.
 */
package com.taptap.sdk.compliance.widget.dialog;

import android.view.View;

public final class HealthReminderClickListener implements View.OnClickListener {
    public final HealthReminderDialog dialog;

    /**
     * Final and set only in the constructor, so an instance always dispatches to the same handler.
     */
    public final int action;

    public HealthReminderClickListener(HealthReminderDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    /**
     * The dialog is passed explicitly because both handlers are static.
     */
    public final void onClick(View v) {
        // Only action 0 reaches the first handler; every other value, negatives included, goes to
        // handleSwitchAccountClick.
        switch (this.action) {
            case 0:
                HealthReminderDialog.handleConfirmClick(this.dialog, v);
                break;
            default:
                HealthReminderDialog.handleSwitchAccountClick(this.dialog, v);
                break;
        }
    }
}

/*
 * Shows the holder's dialog in mode 0, making it on first use, and hides it for any other mode, so
 * the mode 1 runs posted by DialogHandler hide it.
 */
package miretro;

import com.alipay.sdk.m.x.a$d;

import sdklog.SdkLogger;

public final class DialogRunnable implements Runnable {
    public final int mode;
    public final DialogHolder owner;

    public DialogRunnable(DialogHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 : {
                DialogHolder holder = owner;
                if (holder.dialog == null) {
                    // Made once and then reused; setCancelable(false) stops the back key from
                    // closing it.
                    holder.dialog = new a$d(holder, holder.activity);
                    holder.dialog.setCancelable(false);
                }
                try {
                    if (!holder.dialog.isShowing()) {
                        holder.dialog.show();
                        // Message 1 is dispatched after 10 seconds, and the mode 0 handler turns
                        // it into a hide, so the dialog closes on its own unless it is hidden
                        // first.
                        holder.handler.sendEmptyMessageDelayed(1, 10000);
                    }
                } catch (Exception e) {
                    // Failures while showing are logged, not thrown.
                    SdkLogger.logThrowable(e);
                }
                break;
            }

            default: {
                DialogHolder holder = owner;
                if (holder.dialog != null && holder.dialog.isShowing()) {
                    try {
                        // The pending timeout is removed before dismissing, so it cannot run a
                        // second hide later.
                        holder.handler.removeMessages(1);
                        holder.dialog.dismiss();
                    } catch (Exception e) {
                        SdkLogger.logThrowable(e);
                    }
                }
                break;
            }
        }
    }
}

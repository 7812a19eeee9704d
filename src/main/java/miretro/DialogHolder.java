/*
 * Holds what a dialog's DialogRunnable and DialogHandler share: the activity, a title, the a$d
 * dialog that is made on first use, and a mode 0 handler.
 */
package miretro;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.m.x.a$d;

public final class DialogHolder {
    public final DialogHandler handler;
    public final Activity activity;
    public final String title;
    public a$d dialog;

    public DialogHolder(Activity activity, String title) {
        // Built on the main looper, so its messages are dispatched on that thread whichever thread
        // creates the holder.
        handler = new DialogHandler(this, Looper.getMainLooper());
        this.activity = activity;
        this.title = title;
    }
}

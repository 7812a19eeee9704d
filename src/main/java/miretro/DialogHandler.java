/*
 * A Handler with two behaviors fixed by the constructor. Mode 0, bound to a DialogHolder on a
 * given looper, turns every dispatched message into a mode 1 DialogRunnable run on the holder's
 * activity UI thread. Mode 1, made by the no-argument constructor, handles dialog button and
 * dismiss messages in handleMessage.
 */
package miretro;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class DialogHandler extends Handler {
    /**
     * The DialogHolder in mode 0; mode 1 reads it as a WeakReference to a DialogInterface.
     */
    public Object owner;
    public final int mode;

    public DialogHandler() {
        super();
        mode = 1;
    }

    public DialogHandler(DialogHolder handler, Looper looper) {
        super(looper);
        mode = 0;
        this.owner = handler;
    }

    @Override
    public void dispatchMessage(Message message) {
        switch (mode) {
            case 0 : {
                DialogHolder holder = (DialogHolder) owner;
                Activity activity = holder.activity;
                if (activity != null) {
                    activity.runOnUiThread(new DialogRunnable(holder, 1));
                }
                break;
            }

            default : super.dispatchMessage(message);
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (mode) {
            case 1 : {
                int i = message.what;
                // what -1, -2 and -3 are the positive, negative and neutral buttons and go to the
                // listener in obj; 1 dismisses the DialogInterface in obj; other codes are
                // ignored.
                if (i != -3 && i != -2 && i != -1) {
                    if (i == 1) {
                        ((DialogInterface)message.obj).dismiss();
                    }
                } else {
                    ((DialogInterface.OnClickListener)message.obj).onClick(
                            (DialogInterface)((WeakReference<?>)(owner)).get(), message.what
                    );
                }
                break;
            }

            default: {
                super.handleMessage(message);
                break;
            }
        }
    }
}

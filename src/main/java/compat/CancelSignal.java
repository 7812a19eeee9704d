package compat;

import androidx.core.os.CancellationSignal;

public final class CancelSignal {
    public boolean cancelled;
    public CancellationSignal.OnCancelListener listener;
    public boolean running;

    /**
     * The loop waits while running and ignores interrupts. Setting the same listener again does
     * nothing.
     */
    public final void setOnCancelListener(CancellationSignal.OnCancelListener onCancelListener) {
        synchronized (this) {
            while (running) {
                try {
                    wait();
                } catch (InterruptedException unused) {
                }
            }
            if (listener == onCancelListener) {
                return;
            }
            listener = onCancelListener;
            if (!cancelled || onCancelListener == null) {
                return;
            }
        }
        // Runs outside the lock, and only when the signal is already cancelled and a listener is set.
        onCancelListener.onCancel();
    }
}

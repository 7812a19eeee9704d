/*
 * Extends StatusListener with an integer status-change callback.
 */
package callbacks;

import status.StatusListener;

/** Result codes and diagnostic events, and status changes. */
public interface ResultCallback extends StatusListener {
    void onStatusChanged(int status);
}

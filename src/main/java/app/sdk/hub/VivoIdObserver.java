/*
 * Runs on the given handler when the watched content changes and queries its idType again; it does
 * nothing until hub is set, although the query itself is static.
 */
package app.sdk.hub;

import android.database.ContentObserver;
import android.os.Handler;

/** Asks AppSdkHub for its id type again when the id provider reports a change. */
public class VivoIdObserver extends ContentObserver {
    public AppSdkHub hub;
    public int idType;

    public VivoIdObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (hub != null) {
            AppSdkHub.queryIdentifier(idType);
        }
    }
}

/*
 * Serves id lookups on its looper's thread. It reads the value column of one provider row and
 * publishes the value to a waiting caller through AppSdkHub's lock and pendingId.
 */
package app.sdk.hub;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs AppSdkHub's id queries (message 11) against the id provider and wakes the waiting caller. */
public class SqlWorkHandler extends Handler {
    public SqlWorkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 11) {
            return;
        }
        int type = msg.getData().getInt("type");
        String appId = msg.getData().getString("appid");
        // Type 0 reads OAID; types 1 and 2 append the app id, so type 1 with "x" reads VAID_x; any
        // other type reads OAIDSTATUS.
        String path = type == 0 ? "OAID" : type == 1 ? "VAID_" + appId : type == 2 ? "AAID_" + appId : "OAIDSTATUS";
        String value = null;
        try (Cursor cursor = AppSdkHub.appContext.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/" + path), null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception ignored) {
        }
        // A null from a missing row or a failed query is published too, so the waiter is woken on
        // failure as well.
        synchronized (AppSdkHub.lock) {
            AppSdkHub.pendingId = value;
            AppSdkHub.lock.notify();
        }
    }
}

/*
 * A process-wide singleton. It checks whether the open-id provider is installed and memoizes the
 * answer, turns a provider cursor into an OpenIdResult, and holds the shared OpenIdCache that
 * refresh expires.
 */
package openid;

import android.content.Context;
import android.database.Cursor;

/** The open-id content provider (authority com.meizu.flyme.openidsdk): support check and result rows. */
public class OpenIdHelper {
    private static final OpenIdHelper INSTANCE = new OpenIdHelper();
    public final Object cache = new OpenIdCache();
    /**
     * Boxed and null until the first check, so that "not yet known" differs from false.
     */
    private Boolean supported;

    public static OpenIdHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the provider is installed; asked again only when forced or not yet known. */
    public synchronized boolean isSupported(Context context, boolean force) {
        if (supported == null || force) {
            // resolveContentProvider gives null when no provider has the authority, so false is
            // stored.
            supported = context.getPackageManager().resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
        }
        return supported;
    }

    /** Drops the cached value so that the next lookup queries the provider. */
    public void refresh(Context context) {
        ((OpenIdCache) cache).expiresAt = 0L;
    }

    /**
     * Only the first row is read. An empty cursor or a missing column leaves the defaults: code 0,
     * value null and expiresAt 0.
     */
    public static OpenIdResult readResult(Cursor cursor) {
        OpenIdResult result = new OpenIdResult();
        if (cursor.moveToFirst()) {
            int code = cursor.getColumnIndex("code");
            int value = cursor.getColumnIndex("value");
            int expired = cursor.getColumnIndex("expired");
            result.code = code >= 0 ? cursor.getInt(code) : 0;
            result.value = value >= 0 ? cursor.getString(value) : null;
            result.expiresAt = expired >= 0 ? cursor.getLong(expired) : 0L;
        }
        return result;
    }
}

/*
 * Hands each WebView download to any app that handles a VIEW intent for its URL, instead of
 * downloading it inside the activity.
 */
package miretro;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.alipay.sdk.app.H5PayActivity;

public final class DownloadStarter implements DownloadListener {
    public final H5PayActivity activity;

    public DownloadStarter(H5PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK starts the viewer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        } catch (Throwable throwable) {
            return;
        }
    }
}

/*
 * Uses JavaScript prompt() calls as a message channel from the page, drives the host's progress
 * bar, and copies page titles into a title view. Prompt handling and title updates each lock
 * host.g, cast to the container type, while they work.
 */
package miretro;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.font.loader.UiTask;

import com.alipay.sdk.m.x.c_2;
import com.alipay.sdk.m.x.d_2;
import com.alipay.sdk.m.x.e_2;

public final class JsPromptChromeClient extends WebChromeClient {
    public final e_2 host;

    public JsPromptChromeClient(e_2 host) {
        this.host = host;
    }

    @Override
    public final boolean onJsPrompt(final WebView webView, String string, String messageText, String string2, JsPromptResult jsPromptResult) {
        c_2 container = (d_2) host.g;
        synchronized (container) {
            int index = messageText.indexOf("sdk_result_code:");
            // Only a message that starts with <head> and contains sdk_result_code: after position
            // 0 posts a UiTask, on the container's a_4.
            if (messageText.startsWith("<head>") && index > 0) {
                UiTask task = new UiTask(1, container);
                container.a_4.runOnUiThread(task);
            }
            // Every prompt is cancelled and reported as handled, so no prompt dialog is shown and
            // prompt() returns null to the page.
            jsPromptResult.cancel();
            return true;
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // While host.f.b is set, the bar is hidden above 90% and shown otherwise. When it is not
        // set, the bar is GONE.
        if (host.f.b) {
            // For example, progress 95 hides the bar and progress 40 shows it and sets it to 40.
            if (progress > 90) {
                host.d.setVisibility(View.INVISIBLE);
                return;
            }
            if (host.d.getVisibility() == View.INVISIBLE) {
                host.d.setVisibility(View.VISIBLE);
            }
            host.d.setProgress(progress);
            return;
        }
        host.d.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String string) {
        d_2 container = (d_2) host.g;
        synchronized (container) {
            // Titles starting with http, or that the current URL ends with, are skipped; for a
            // page at .../page.html, a title of page.html is not shown.
            if (!string.startsWith("http") && !host.getUrl().endsWith(string)) {
                container.i.getTitle().setText(string);
            }
            return;
        }
    }
}

/*
 * One click listener whose behavior is chosen by kind: 0 handles two buttons on an e_2 target, and
 * any other value toggles a k_2 picker's f between 1 and 2.
 */
package miretro;

import android.view.View;

import app.font.loader.UiTask;

import com.alipay.sdk.m.x.d_2;
import com.alipay.sdk.m.x.e_2;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 : {
                WebViewCallback state = ((e_2) target).i;
                // With no WebViewCallback on the target, the click does nothing and the view stays
                // enabled.
                if (state == null) break;
                // The view is disabled at once, and a UiTask for the same view is posted on e_2.k
                // 256 ms later.
                view.setEnabled(false);
                e_2.k.postDelayed(new UiTask(2, view), 256);
                e_2 webView = (e_2) target;
                // Views are matched by identity; a click from any other view only disables it.
                if (view == webView.a_4) {
                    d_2 holder = (d_2) state;
                    synchronized (holder) {
                        holder.i();
                    }
                    break;
                }
                // Reload and the change of visibility both run while holding the state cast to
                // d_2.
                if (view == webView.c_3) {
                    d_2 holder = (d_2) state;
                    synchronized (holder) {
                        webView.getWebView().reload();
                        // INVISIBLE, so the button keeps its layout space.
                        webView.getRefreshButton().setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                break;
            }

            default: {
                com.google.android.material.datepicker.k_2 picker = (com.google.android.material.datepicker.k_2) target;
                int i = picker.f;
                // f moves from 2 to 1 and from 1 to 2; any other value leaves the picker
                // unchanged.
                if (i == 2) {
                    picker.b(1);
                    break;
                }
                if (i != 1) break;
                picker.b(2);
                break;
            }
        }
    }
}

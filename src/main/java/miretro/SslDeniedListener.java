/*
 * Handles declining an SSL error dialog: it cancels the load, records an SSLDenied net stat,
 * resets the pay result to its default and finishes the pay activity.
 */
package miretro;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import app.font.loader.SslDialogState;

import com.alipay.sdk.app.H5PayActivity;

import payresult.PayResultHolder;

import stats.StatsLogger;

public final class SslDeniedListener implements DialogInterface.OnClickListener {
    public final SslDialogState state;

    public SslDeniedListener(SslDialogState state) {
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SslDialogState s = this.state;
        ((SslErrorHandler) s.sslHandler).cancel();
        // Cancelling the SslErrorHandler stops the load rather than going on past the certificate
        // error.
        StatsLogger.record(((com.alipay.sdk.m.x.d_2) s.container).g, "net", "SSLDenied", "2");
        // Reset before finish, so code that reads PayResultHolder.current after the activity
        // closes sees the default result.
        PayResultHolder.current = PayResultHolder.createDefault();
        ((H5PayActivity) s.activity).finish();
    }
}

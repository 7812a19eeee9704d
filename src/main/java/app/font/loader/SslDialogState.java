/*
 * Holds, untyped, the three objects the SSL error dialog's buttons act on; users must cast them
 * back.
 */
package app.font.loader;

/**
 * What the SSL error dialog's buttons act on.
 */
public final class SslDialogState {
    public final Object sslHandler;
    public final Object container;
    public final Object activity;

    public SslDialogState(Object sslHandler, Object container, Object activity) {
        this.sslHandler = sslHandler;
        this.container = container;
        this.activity = activity;
    }
}

package miretro;

/**
 * What an H5 web view reports to; its container implements it.
 */
public interface WebViewCallback {
}

// Stands in for the analytics engine's dry-run postback callback.
package cn.gravity.android;

public interface SendDryRunResultCallback {
    void onSuccess();

    void onFailed(String message);
}

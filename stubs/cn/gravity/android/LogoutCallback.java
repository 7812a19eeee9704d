// Stands in for the analytics engine's logout callback.
package cn.gravity.android;

public interface LogoutCallback {
    void onFinish();
}

// Stands in for the analytics engine's distinct-id callback.
package cn.gravity.android;

public interface DistinctIdCallback {
    void onComplete(String distinctId, String source);
}

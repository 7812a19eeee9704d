// Stands in for the analytics engine's initialisation callback.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onSuccess(JSONObject response, JSONObject extra);

    void onFailed(String message, JSONObject extra);
}

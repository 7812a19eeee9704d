// Stands in for the analytics engine's Egret bridge: no Egret runtime here, the message is logged.
package cn.gravity.engine;

import android.util.Log;

public class GravityEngineEgretAPI {
    public void onNativeCallEgret(String method, String args) {
        Log.i("GravityEngineEgretAPI", method + "(" + args + ")");
    }
}

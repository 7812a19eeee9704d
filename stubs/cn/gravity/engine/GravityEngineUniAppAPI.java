// Stands in for the analytics engine's uni-app bridge: no uni-app runtime here, the message is logged.
package cn.gravity.engine;

import android.util.Log;

public class GravityEngineUniAppAPI {
    public void javaCallUniApp(String method, String args) {
        Log.i("GravityEngineUniAppAPI", method + "(" + args + ")");
    }
}

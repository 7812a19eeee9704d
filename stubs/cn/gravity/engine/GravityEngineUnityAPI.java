// Stands in for the analytics engine's Unity bridge: no Unity player here, the message is logged.
package cn.gravity.engine;

import android.util.Log;

public class GravityEngineUnityAPI {
    public static void javaCallUnity(String method, String args) {
        Log.i("GravityEngineUnityAPI", method + "(" + args + ")");
    }
}

// Stands in for the analytics engine's SystemInfo: the app's version code as the key suffix.
package cn.gravity.android;

import android.content.Context;

public class SystemInfo {
    private static SystemInfo instance;
    public String keySuffix = "";

    public static synchronized SystemInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SystemInfo();
            try {
                instance.keySuffix = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Exception ignored) {
            }
        }
        return instance;
    }
}

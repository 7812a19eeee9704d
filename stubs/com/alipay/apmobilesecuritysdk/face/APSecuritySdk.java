// Stands in for the wallet security SDK: tells whether this process runs in the background.
package com.alipay.apmobilesecuritysdk.face;

import android.app.ActivityManager;

public class APSecuritySdk {
    public boolean isBackgroundRunning() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    }
}

// Stands in for the ad SDK's permission request callback.
package com.byazt.al;

public abstract class PermissionCallback {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}

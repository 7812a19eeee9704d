// Stands in for the ad SDK's permission result hub: keeps the last outcome per tag ("granted" or
// the denied permission).
package com.byazt.al;

import java.util.concurrent.ConcurrentHashMap;

public final class PermissionResults {
    public static final ConcurrentHashMap<String, String> results = new ConcurrentHashMap<>();

    public static void notifyGranted(String tag) {
        results.put(tag, "granted");
    }

    public static void notifyDenied(String tag, String permission) {
        results.put(tag, String.valueOf(permission));
    }
}

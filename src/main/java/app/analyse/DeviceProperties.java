/*
 * Holds fifteen device-level preference entries, such as ids, referrer strings and install and
 * build data, each a TypedPref on the shared prefsTask future. propertyAt turns a storage key into
 * an entry through StorageKey.ordinal and DeviceKeyMap, and the kind passed to each TypedPref
 * decides how its value is read, defaulted and written.
 */
package app.analyse;

import android.content.Context;

import cn.gravity.android.SystemInfo;

import java.util.concurrent.FutureTask;

import keys.StorageKey;
import storage.PrefStore;

public final class DeviceProperties extends PrefStore {

    @Override
    public final PrefProperty propertyAt(int key) {
        // An ordinal with no table entry gives 0 and so returns null rather than throwing.
        switch(DeviceKeyMap.ORDINAL_MAP[StorageKey.ordinal(key)]) {
        case 1:
            return loginId;

        case 2:
            return randomId;

        case 3:
            return lastInstallTime;

        case 4:
            return randomDeviceId;

        case 5:
            return userToken;

        case 6:
            return clientId;

        case 7:
            return deviceUploadSuccess;

        case 8:
            return imeiStr;

        case 9:
            return oaidStr;

        case 10:
            return lastAppBuildVersion;

        case 11:
            return sdkCodeInfo;

        case 12:
            return gaidStr;

        case 13:
            return googleReferrerStr;

        case 14:
            return metaReferrerStr;

        case 15:
            return huaweiTrackReferrerStr;

        default:
            return null;
        }
    }

    public TypedPref randomId;
    public TypedPref loginId;
    public TypedPref lastInstallTime;
    public TypedPref randomDeviceId;
    public TypedPref userToken;
    public TypedPref clientId;
    public TypedPref deviceUploadSuccess;
    public TypedPref imeiStr;
    public TypedPref lastAppBuildVersion;
    public TypedPref sdkCodeInfo;
    public TypedPref gaidStr;
    public TypedPref googleReferrerStr;
    public TypedPref metaReferrerStr;
    public TypedPref huaweiTrackReferrerStr;
    public TypedPref oaidStr;

    @Override
    public final void initProperties(Context context) {
        FutureTask task = (FutureTask) prefsTask;
        // Kind 1 has no read branch of its own, so the first read of a missing "randomID"
        // generates a UUID string and persists it, and later reads return that stored string.
        randomId = new TypedPref(task, "randomID", 1);
        loginId = new TypedPref(task);
        // Kind 16 is stored as a long and reads as 0 when absent.
        lastInstallTime = new TypedPref(task, "lastInstallTime", 16);
        // Kind 0 reads as an empty string when the key is absent, without generating a device id.
        randomDeviceId = new TypedPref(task, "randomDeviceID", 0);
        userToken = new TypedPref(task, "userToken", 4);
        clientId = new TypedPref(task, "clientId", 5);
        deviceUploadSuccess = new TypedPref(task, "deviceUploadSuccess", 6);
        imeiStr = new TypedPref(task, "imeiStr", 13);
        oaidStr = new TypedPref(task, "oaidStr", 19);
        lastAppBuildVersion = new TypedPref(task, "last_app_build_version", 15);
        // The key carries the suffix from SystemInfo, so a different suffix reads and writes a
        // separate entry.
        sdkCodeInfo = new TypedPref(task, "sdk_code_info_" + SystemInfo.getInstance(context).keySuffix, 2);
        gaidStr = new TypedPref(task, "gaidStr", 10);
        googleReferrerStr = new TypedPref(task, "google_referrer_Str", 11);
        metaReferrerStr = new TypedPref(task, "meta_referrer_Str", 18);
        huaweiTrackReferrerStr = new TypedPref(task, "huawei_track_referrer_Str", 12);
    }

    public DeviceProperties(Context ctx, String prefsName) {
        super(ctx, prefsName);
    }
}

// Stand-in for the vendor SDK's utilities (outside code, not served): device facts, density,
// network state, user agent and a SharedPreferences key-value store.
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import com.taptap.sdk.kit.internal.TapTapKit
import java.util.Locale

object DeviceUtils {
    fun getDeviceBrand(): String = Build.BRAND

    fun getDeviceModel(): String = Build.MODEL

    /** [0] = height, [1] = width, in pixels. */
    fun getDeviceSize(context: Context?): IntArray {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return intArrayOf(metrics.heightPixels, metrics.widthPixels)
    }

    /** A virtualised (sandboxed) app runs with a data dir that is not its own package's. */
    fun isRunInSandbox(): Boolean {
        val context = TapTapKit.context
        return !context.applicationInfo.dataDir.orEmpty().contains(context.packageName)
    }
}

object KVUtil {
    private val prefs
        get() = TapTapKit.context.getSharedPreferences("tap_sdk_kv", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}

object CommonUtils {
    fun getCurrentLocale(): Locale = Locale.getDefault()
}

object NetworkUtil {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}

object PlatformXUA {
    fun getTrackUA(): String =
        "TapSDK-Android/4.10.5 (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL}; ${Locale.getDefault().toLanguageTag()})"
}

fun getDip(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Int.getDp(): Float = this * Resources.getSystem().displayMetrics.density

/*
 * True when the device's API level is N (24) or higher.
 */
package com.taptap.sdk.components.androidx.kdrawable.utils

import android.os.Build

object VersionUtil {
    fun isAtLeastN(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}

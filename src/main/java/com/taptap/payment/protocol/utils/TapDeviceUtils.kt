/*
 * Exposes device brand, model and screen size by delegating to DeviceUtils.
 */
package com.taptap.payment.protocol.utils

import android.content.Context
import com.taptap.sdk.kit.internal.utils.DeviceUtils

object TapDeviceUtils {
    /**
     * These getters call DeviceUtils on every access instead of caching a value.
     */
    val deviceBrand: String get() = DeviceUtils.getDeviceBrand()
    val deviceModel: String get() = DeviceUtils.getDeviceModel()

    /** [0] = height, [1] = width, in pixels. */
    fun getDeviceSize(context: Context): IntArray = DeviceUtils.getDeviceSize(context)
}

/*
 * A ServiceManager service giving the device id and the app package name.
 */
package com.taptap.payment.protocol

import com.taptap.sdk.servicemanager.ServiceManager

interface ITapSDKManager : ServiceManager.Service {
    fun getDeviceID(): String

    fun getPackageName(): String
}

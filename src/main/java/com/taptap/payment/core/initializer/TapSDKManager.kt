/*
 * Registered as a service, it answers device id and package name by delegating to
 * TapPaymentCoreStarter.
 */
package com.taptap.payment.core.initializer

import com.taptap.payment.protocol.ITapSDKManager
import com.taptap.sdk.servicemanager.annotation.Service

@Service
class TapSDKManager : ITapSDKManager {
    override fun getDeviceID(): String = TapPaymentCoreStarter.getDeviceID()

    override fun getPackageName(): String = TapPaymentCoreStarter.getPackageName()
}

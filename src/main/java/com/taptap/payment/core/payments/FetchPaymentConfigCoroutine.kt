/*
 * Fetches the payment configuration. On success it stores the method-to-provider map in
 * PaymentManager and, when a context can be obtained, saves the map as JSON in shared preferences.
 * A failed request changes neither.
 */
package com.taptap.payment.core.payments

import com.taptap.payment.core.net.bean.PaymentConfigBean
import com.taptap.payment.core.net.impl.PaymentNetProxy
import com.taptap.payment.core.utils.SharedPreferencesHelper
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.serializer

internal suspend fun fetchPaymentConfig() {
    PaymentNetProxy.getPaymentConfig().onSuccess {
        // The in-memory map is replaced even if saving it below is skipped or encoding fails.
        PaymentManager.methodToProviderMap = it.methods

        // When get() returns null, only the in-memory map is updated.
        if (PaymentManager.context.get() != null) {
            val context = PaymentManager.context.get()!!
            // Serialize the method-to-provider map; a failure is logged and stored as null
            val methodsJson: String? = try {
                val json = TapJson.json
                json.encodeToString(
                    json.serializersModule.serializer<Map<String, PaymentConfigBean.ProviderInfo>>(),
                    it.methods
                )
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
            SharedPreferencesHelper.putStringWithApplying(
                context,
                PaymentManager.METHOD_TO_PROVIDER_KEY,
                methodsJson
            )
        }
    }
}

/*
 * Builds the payment SDK's TapHttp client with an SDK name and version, logging, a read timeout of
 * 10 * 1000L and authorization enabled.
 */
package com.taptap.payment.core.net.impl

import com.taptap.payment.protocol.config.TapPaymentConfig
import com.taptap.sdk.kit.internal.http.TapHttp

internal object HttpClientInitializer : () -> TapHttp {
    override operator fun invoke(): TapHttp {
        return TapHttp.newBuilder(
            "TapPayment", "4.10.5"
        ).setLogEnable(
            TapPaymentConfig.enableLog
        ).readTimeout(
            10 * 1000L
        ).enableAuthorization().build()
    }
}

/*
 * Builds a new TapHttp client on each invoke, with a fixed client name and version. Logging
 * follows TapPaymentConfig.enableLog when invoke runs, and authorization is enabled. Being a () ->
 * TapHttp, the object can be passed wherever a client factory function is expected.
 */
package payment.http

import com.taptap.payment.protocol.config.TapPaymentConfig
import com.taptap.sdk.kit.internal.http.TapHttp

object HttpClientProvider : () -> TapHttp {
    override fun invoke(): TapHttp {
        return TapHttp
            .newBuilder("TapPayment", "4.10.5")
            .setLogEnable(TapPaymentConfig.enableLog)
            .enableAuthorization()
            .build()
    }

}

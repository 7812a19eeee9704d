/*
 * The default INetReq service forwards order authorization to PaymentNetProxy.authorize. Its
 * Result<TapTapTransaction> is returned as Result<Any>.
 */
package com.taptap.payment.core.net.impl

import com.taptap.payment.protocol.INetReq
import com.taptap.sdk.servicemanager.annotation.Service

@Service
internal class IPayNetReqDefaultImpl : INetReq {

    override suspend fun authorOrder(transactionId: String?, paramsNonce: String?): Result<Any> {
        return PaymentNetProxy.authorize(transactionId, paramsNonce)
    }

}

/*
 * A process-wide IPaymentNetExternal hands every call unchanged to one delegate that init
 * installs. Callers such as IPayNetReqDefaultImpl reach the network through this object, so init
 * must run before any request. Each method returns the delegate's Result directly. No call here
 * adds caching, retries or error mapping.
 */
package com.taptap.payment.core.net.impl

import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean
import com.taptap.payment.core.net.IPaymentNetExternal
import com.taptap.payment.core.net.bean.CreateTradeRequestBean
import com.taptap.payment.core.net.bean.CreateTradeResponseBean
import com.taptap.payment.core.net.bean.PaymentConfigBean
import com.taptap.payment.core.net.bean.QueryPayInfoResponseBean
import com.taptap.payment.protocol.bean.ProviderParamsListBean
import com.taptap.payment.protocol.bean.TapTapTransaction

/**
 * 支付SDK网络代理
 */
internal object PaymentNetProxy : IPaymentNetExternal {

    /**
     * lateinit has no fallback, so any method called before init throws
     * UninitializedPropertyAccessException instead of returning a failed Result.
     */
    private lateinit var paymentNetInstance: IPaymentNetExternal

    /**
     * A later call replaces the delegate, and every request after it uses the new instance.
     */
    internal fun init(paymentNetInstance: IPaymentNetExternal) {
        this.paymentNetInstance = paymentNetInstance
    }

    override suspend fun createTrade(bean: CreateTradeRequestBean): Result<CreateTradeResponseBean> {
        return this.paymentNetInstance.createTrade(bean)
    }

    override suspend fun queryPayInfo(bean: TapTapQueryInfoRequestBean): Result<QueryPayInfoResponseBean> {
        return this.paymentNetInstance.queryPayInfo(bean)
    }

    override suspend fun getPaymentConfig(): Result<PaymentConfigBean> {
        return this.paymentNetInstance.getPaymentConfig()
    }

    /**
     * timeoutMillis is not used here and passes unchanged to the delegate, which decides how long
     * confirmation may take.
     */
    override suspend fun confirmPaid(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?,
        timeoutMillis: Long
    ): Result<TapTapTransaction> {
        return this.paymentNetInstance.confirmPaid(merchantId, transactionId, referenceOrderId, timeoutMillis)
    }

    override suspend fun cancel(merchantId: String?, transactionId: String?, referenceOrderId: String?): Result<TapTapTransaction> {
        return this.paymentNetInstance.cancel(merchantId, transactionId, referenceOrderId)
    }

    /**
     * IPayNetReqDefaultImpl.authorOrder forwards to this method, and its transaction result
     * becomes a Result<Any> there.
     */
    override suspend fun authorize(transactionId: String?, paramsNonce: String?): Result<TapTapTransaction> {
        return this.paymentNetInstance.authorize(transactionId, paramsNonce)
    }

    override suspend fun getProviderParams(): Result<ProviderParamsListBean> {
        return this.paymentNetInstance.getProviderParams()
    }

    /**
     * Refund takes the same three optional identifiers as confirmPaid and cancel, and forwards
     * them unchanged.
     */
    override suspend fun refund(merchantId: String?, transactionId: String?, referenceOrderId: String?): Result<TapTapTransaction> {
        return this.paymentNetInstance.refund(merchantId, transactionId, referenceOrderId)
    }
}

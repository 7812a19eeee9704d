/*
 * Defines the contract a payment provider implements as a ServiceManager service: setup hooks, a
 * method availability check, and suspending calls that fetch trade creation parameters and process
 * a transaction. setParams and preparePayment default to no-ops and checkPaymentMethodAvailability
 * defaults to Available, so an implementer must supply only register, processPayment, provider and
 * getTradeCreationParams.
 */
package com.taptap.payment.protocol

import android.app.Activity
import com.taptap.payment.protocol.bean.PaymentMethodAvailability
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsListBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.bean.TradeCreationParams
import com.taptap.sdk.servicemanager.ServiceManager

interface IPayment : ServiceManager.Service {
    fun setParams(params: ProviderParamsListBean.ProviderParamsBean.Params) {}

    fun register(activity: Activity)

    /**
     * 该方法用于在支付前进行一些预处理操作
     */
    fun preparePayment() { }

    /**
     * @param method 支付方式
     */
    fun checkPaymentMethodAvailability(method: String): PaymentMethodAvailability {
        // Any method string, including an empty one, yields Available unless an implementer
        // overrides this.
        return PaymentMethodAvailability.Available
    }

    /**
     * 该方法为处理支付交易的标准入口
     * @param transaction 交易信息
     * @param params 支付所需的参数
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("processPayment")
    suspend fun processPayment(transaction: TapTapTransaction, params: ProcessPaymentParamsBean): Result<Any>


    /**
     * 该方法用于获取服务商名称
     */
    val provider: String

    /**
     * 获取交易创建参数 该方法用于获取交易创建时需要的参数
     * @return 交易创建参数
     */
    suspend fun getTradeCreationParams(): TradeCreationParams
}

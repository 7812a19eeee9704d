/*
 * Declares the suspend network operations the payment core calls, each returning a Result:
 * provider parameters, payment config, trade creation, pay-info query, and authorize, refund,
 * cancel and confirm on a transaction. @JvmName pins the JVM method names, and the file-level
 * suppression lets that annotation compile on interface members. The default retry helper reruns a
 * Result-returning block with capped exponential backoff when the failure is an IOException or, if
 * an error code is given, a PaymentException with that code. Any success or other failure is
 * returned at once.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.taptap.payment.core.net

import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean
import com.taptap.payment.core.net.bean.CreateTradeRequestBean
import com.taptap.payment.core.net.bean.CreateTradeResponseBean
import com.taptap.payment.core.net.bean.PaymentConfigBean
import com.taptap.payment.core.net.bean.QueryPayInfoResponseBean
import com.taptap.payment.protocol.bean.ProviderParamsListBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import java.io.IOException
import kotlinx.coroutines.delay
import org.json.JSONException

/**
 * 支付网络请求外部扩展定义
 */
interface IPaymentNetExternal {
    @JvmName("getProviderParams")
    suspend fun getProviderParams(): Result<ProviderParamsListBean>

    @JvmName("getPaymentConfig")
    suspend fun getPaymentConfig(): Result<PaymentConfigBean>

    @Throws(JSONException::class)
    @JvmName("createTrade")
    suspend fun createTrade(bean: CreateTradeRequestBean): Result<CreateTradeResponseBean>

    @JvmName("queryPayInfo")
    suspend fun queryPayInfo(bean: TapTapQueryInfoRequestBean): Result<QueryPayInfoResponseBean>

    @JvmName("authorize")
    suspend fun authorize(transactionId: String?, paramsNonce: String?): Result<TapTapTransaction>

    @Throws(JSONException::class)
    @JvmName("refund")
    suspend fun refund(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?,
    ): Result<TapTapTransaction>

    @JvmName("cancel")
    suspend fun cancel(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?,
    ): Result<TapTapTransaction>

    /**
     *
     * @param merchantId String?
     * @param transactionId String?
     * @param referenceOrderId String?
     * @return Result<TapTapTransaction>
     */
    @JvmName("confirmPaid")
    suspend fun confirmPaid(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?,
        timeoutMillis: Long = 10_000L,
    ): Result<TapTapTransaction>

    /**
     * 重试封装
     * @param errorCode 错误码
     * @param block 执行块
     */
    suspend fun <T> retry(
        errorCode: ErrorCode? = null,
        block: suspend () -> Result<T>,
    ): Result<T> {
        // One first attempt plus three retries gives at most four calls of block.
        val maxRetries = 3 // 表示失败后重试次数为 3 次
        val initialDelay = 1_000L // 初始延迟（毫秒）
        val backoffFactor = 2.0 // 退避因子
        val maxDelay = 2_000L // 最大延迟（毫秒）
        // Each retryable failure waits, then doubles the wait up to maxDelay: 1000 ms, then 2000,
        // 2000, 2000, since 4000 is capped to 2000.
        var delayTime = initialDelay
        var lastResult: Result<T>? = null
        repeat(maxRetries + 1) { attempt ->
            val result = block()
            if (result.isFailure) {
                result.exceptionOrNull()?.let { exception ->
                    // 如果指定了错误码，则进行判断；否则仅判断网络异常
                    val shouldRetry = when (errorCode) {
                        // With no errorCode, a PaymentException is never retried, whatever its
                        // code.
                        null -> exception is IOException
                        else -> (exception is PaymentException && exception.code == errorCode) || exception is IOException
                    }
                    // Other failures are returned at once, without running the block again.
                    if (shouldRetry) {
                        delay(delayTime)
                        delayTime = (delayTime * backoffFactor).toLong().coerceAtMost(maxDelay)
                    } else {
                        return result
                    }
                }
            } else {
                return result
            }
            // Only retryable failures get here, so after the fourth one this last failure is what
            // the method returns.
            lastResult = result
        }
        // The NETWORK_ERROR fallback is reached only if the loop ran zero times, since any
        // finished iteration either returned or set lastResult.
        return lastResult ?: Result.failure(
            PaymentException(
                ErrorCode.NETWORK_ERROR,
                "Network error",
            ),
        )
    }
}

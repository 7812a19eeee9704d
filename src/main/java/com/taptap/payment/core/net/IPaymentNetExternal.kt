package com.taptap.payment.core.net

import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean
import com.taptap.payment.core.net.bean.CreateTradeRequestBean
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import java.io.IOException
import kotlinx.coroutines.delay
import org.json.JSONException

/**
 * 支付网络请求外部扩展定义
 */
interface IPaymentNetExternal {
    suspend fun getProviderParams(): Result<TapProviderParamsResultBean>

    suspend fun getPaymentConfig(): Result<TapPaymentConfig>

    @Throws(JSONException::class)
    suspend fun createTrade(createTradeRequestBean: CreateTradeRequestBean): Result<TapCreateTradeBean>

    suspend fun queryPayInfo(infoRequestBean: TapTapQueryInfoRequestBean): Result<TapPaymentQueryResultBean>

    suspend fun authorize(orderID: String, authorizeCode: String): Result<TapAuthorizeResultBean>

    @Throws(JSONException::class)
    suspend fun refund(
        orderId: String,
        platformTradeNo: String,
        fcMGameTradeNo: String,
    ): Result<TapTapRefundResult>

    suspend fun cancel(
        orderId: String,
        platformTradeId: String,
        cancelReason: String,
    ): Result<TapTapCancelResult>

    /**
     *
     * @param orderId String
     * @param platformTradeId String
     * @param paymentId String
     * @return Result<TapPaymentConfirmResultBean>
     */
    suspend fun confirmPaid(
        orderId: String,
        platformTradeId: String,
        paymentId: String,
        pollInterval: Long = 10_000L,
    ): Result<TapPaymentConfirmResultBean>

    /**
     * 重试封装
     * @param errorCode 错误码
     * @param block 执行块
     */
    suspend fun <T> retry(
        errorCode: ErrorCode? = null,
        block: suspend () -> Result<T>,
    ): Result<T> {
        val maxRetries = 3 // 表示失败后重试次数为 3 次
        val initialDelay = 1_000L // 初始延迟（毫秒）
        val backoffFactor = 2.0 // 退避因子
        val maxDelay = 2_000L // 最大延迟（毫秒）
        var delayTime = initialDelay
        var lastResult: Result<T>? = null
        // The block runs at most maxRetries + 1 = 4 times, and the first success returns at once.
        repeat(maxRetries + 1) { attempt ->
            val result = block()
            if (result.isFailure) {
                result.exceptionOrNull()?.let { exception ->
                    // 如果指定了错误码，则进行判断；否则仅判断网络异常
                    val shouldRetry = when (errorCode) {
                        // With no errorCode, only an IOException gets a backoff delay. A
                        // PaymentException with the given code also qualifies.
                        null -> exception is IOException
                        else -> (exception is PaymentException && exception.code == errorCode) || exception is IOException
                    }
                    // Other failures get no delay, but the loop still runs the block again until
                    // attempts run out.
                    if (shouldRetry) {
                        delay(delayTime)
                        // Backoff sequence: 1000 ms, then 1000 × 2 = 2000 ms, then capped at
                        // maxDelay 2000 ms.
                        delayTime = (delayTime * backoffFactor).toLong().coerceAtMost(maxDelay)
                    }
                }
            } else {
                return result
            }
            // After all attempts fail, this last failure is what gets returned.
            lastResult = result
        }
        return lastResult ?: Result.failure(
            PaymentException(
                ErrorCode.NETWORK_ERROR,
                "Network error",
            ),
        )
    }
}

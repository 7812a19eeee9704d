/*
 * Records technical timing and context for a checkout flow and sends each event as a flat string
 * map to PaymentTrackManager.traceTechnology. paymentStart sets the shared order context and start
 * time. SessionDuration and ConfirmPayment then read that state when they report. Every reported
 * map is the event's own fields plus the shared context. All values live in singleton objects, so
 * each event carries whatever the most recent setters stored. Call paymentStart and the relevant
 * start and set methods before the reporting methods.
 */
package com.taptap.payment.checkout.track

import com.taptap.payment.checkout.initializer.TapCheckoutStarter
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.track.PaymentTrackManager

object CheckOutTechnologyTrack {
    private var referenceOrderId = ""
    private var paymentStartTime: Long = 0L
    private var clientId = ""
    /**
     * Stays "DEFAULT" until paymentStart stores the enum constant's name, such as its name string
     * rather than an ordinal.
     */
    private var businessType = "DEFAULT"
    private var openId = ""

    /**
     * Starts a new tracked payment and overwrites the previous order's context. openId is not
     * touched here, so it carries over until setOpenId is called again.
     */
    fun paymentStart(referenceOrderId: String, businessType: PaymentBusinessType) {
        paymentStartTime = System.currentTimeMillis()
        this.referenceOrderId = referenceOrderId
        this.businessType = businessType.name
        // A null client id is stored as an empty string, so the context map never holds null
        // values.
        clientId = TapCheckoutStarter.clientId ?: ""
    }

    fun setOpenId(openId: String) {
        this.openId = openId
    }

    /**
     * Rebuilt on each access, so every event reports the context as it is at send time. It is
     * appended last with +, so on a shared key it would win, although no event map here uses these
     * keys.
     */
    private val ctx
        get() = mapOf(
            "reference_order_id" to referenceOrderId,
            "business_type" to businessType,
            "client_id" to clientId,
            "open_id" to openId
        )

    object SessionDuration {
        private var method = ""
        private var provider = ""

        fun setProvider(provider: String) {
            this.provider = provider
        }

        fun setMethod(method: String) {
            this.method = method
        }

        /**
         * 会话结束时间
         * @param responseCode
         * - response_code 支付返回code
         * @param message
         * - response_message 支付返回message
         */
        fun sessionEndTime(responseCode: String, message: String) {
            // start_time comes from the outer paymentStartTime and reads "0" if paymentStart was
            // never called. Durations are derived downstream from these epoch-millisecond strings.
            PaymentTrackManager.traceTechnology(
                mapOf(
                    "action" to "sessionDuration",
                    "start_time" to paymentStartTime.toString(),
                    "end_time" to System.currentTimeMillis().toString(),
                    "pay_method" to method,
                    "pay_provider" to provider,
                    "response_code" to responseCode,
                    "response_message" to message
                ) + ctx
            )
            // Clearing method and provider after reporting keeps the next session from inheriting
            // this one's payment choice.
            method = ""
            provider = ""
        }
    }

    object ConfirmPayment {
        /**
         * These timestamps are never reset, so a later event without a new confirmOrderStart
         * reuses the old start time, or 0 if none was set.
         */
        private var confirmOrderStartTime: Long = 0L
        private var confirmOrderEndTime: Long = 0L
        private var doubleCheckStartTime: Long = 0L

        private var transactionId: String = ""

        private var method: String = ""
        private var provider: String = ""

        /**
         * 二次确认开始时间
         */
        fun doubleCheckStart() {
            doubleCheckStartTime = System.currentTimeMillis()
        }

        /**
         * 确认订单开始时间
         */
        fun confirmOrderStart() {
            confirmOrderStartTime = System.currentTimeMillis()
        }

        fun setTransactionId(transactionId: String) {
            this.transactionId = transactionId
        }

        fun setPaymentMethod(method: String, provider: String) {
            this.method = method
            this.provider = provider
        }

        /**
         * 确认支付结束时间 - 主动取消
         */
        fun cancel() {
            // cancel and succeed send the same fields and differ only in end_type.
            confirmOrderEndTime = System.currentTimeMillis()
            PaymentTrackManager.traceTechnology(
                mapOf(
                    "action" to "confirmPayment",
                    "start_confirm_order_time" to confirmOrderStartTime.toString(),
                    "end_confirm_order_time" to confirmOrderEndTime.toString(),
                    "end_type" to "cancel",
                    "pay_method" to method,
                    "pay_provider" to provider,
                    "transaction_id" to transactionId
                ) + ctx
            )
        }

        /**
         * 确认支付结束时间 - 成功
         */
        fun succeed() {
            confirmOrderEndTime = System.currentTimeMillis()
            PaymentTrackManager.traceTechnology(
                mapOf(
                    "action" to "confirmPayment",
                    "start_confirm_order_time" to confirmOrderStartTime.toString(),
                    "end_confirm_order_time" to confirmOrderEndTime.toString(),
                    "end_type" to "succeed",
                    "pay_method" to method,
                    "pay_provider" to provider,
                    "transaction_id" to transactionId
                ) + ctx
            )
        }

        /**
         * 确认支付结束时间 - 错误
         * @param isDoubleConfirm 是否二次确认
         * @param errorMessage 错误信息
         */
        fun error(
            isDoubleConfirm: Boolean,
            errorMessage: String?,
            confirmOrderEndType: String
        ) {
            confirmOrderEndTime = System.currentTimeMillis()
            // The end-time key depends on the flag: true gives "second_end_confirm_order_time" and
            // false gives "first_end_confirm_order_time". A null errorMessage is sent as
            // "unknown_error".
            PaymentTrackManager.traceTechnology(
                mapOf(
                    "action" to "confirmPayment",
                    "start_confirm_order_time" to confirmOrderStartTime.toString(),
                    "${if (isDoubleConfirm) "second" else "first"}_end_confirm_order_time" to confirmOrderEndTime.toString(),
                    "end_type" to confirmOrderEndType,
                    "pay_method" to method,
                    "pay_provider" to provider,
                    "error_message" to (errorMessage ?: "unknown_error"),
                    "is_double_confirm" to isDoubleConfirm.toString(),
                    "transaction_id" to transactionId
                ) + ctx
            )
        }
    }
}

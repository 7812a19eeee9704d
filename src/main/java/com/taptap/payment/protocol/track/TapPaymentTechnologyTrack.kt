/*
 * Tracks one payment flow at a time in a process-wide singleton and reports its timeline as one
 * technical log event. `startWithPaymentMethod` resets the state and stamps the start time, and
 * the step methods stamp timestamps as the flow advances. `error` or `succeed` then builds a
 * "paymentDuration" event from the recorded fields, sends it through
 * `PaymentTrackManager.traceTechnology`, and clears the state for the next flow. All state lives
 * in one object, so overlapping flows share and overwrite the same fields.
 */
package com.taptap.payment.protocol.track

import android.text.TextUtils

object TapPaymentTechnologyTrack {

    /**
     * Drops any flow in progress without reporting it.
     */
    fun destroy() {
        PaymentDuration.clear()
    }

    object PaymentDuration {

        private var referenceOrderId: String = ""
        private var transactionId: String = ""
        private var paymentStartTime: Long = 0 // 拉起支付的时间
        private var createOrderStartTime: Long = 0 // 拉起支付, 开始创建订单的时间
        private var openUrlTime: Long = 0 // 中台下单成功并开始打开收银台的时间
        private var returnUrlTime: Long = 0 // 支付完成后回到游戏的时间
        private var confirmPurchaseRequestTime: Long = 0 // 中台确认购买请求时间
        private var endPaymentTime: Long = 0 // 支付流程最终的结束时间
        private var endType: String = ""
        private var method: String = ""
        private var provider: String = ""
        private var message: String = ""
        private var brainIntentType: String = ""

        /**
         * Labels passed to `endType` or `error` to name how the flow ended.
         */
        const val CREATE_ORDER_FAILED_END_TYPE = "create_order_failed"
        const val USER_CANCEL_PURCHASE_END_TYPE = "user_cancel_purchase"

        const val PROVIDER_ERROR_END_TYPE = "provider_error"
        const val CONFIRM_ERROR_END_TYPE = "confirm_error"

        // PaymentActivity Intent 取出来 data 为 null
        const val PAYMENT_ACTIVITY_INTENT_DATA_NULL_END_TYPE = "payment_activity_intent_data_null"

        const val STRIPE_CARD_ERROR_END_TYPE = "stripe_card_error"
        const val STRIPE_PUBLISHABLE_KEY_IS_NULL_END_TYPE = "stripe_publishable_key_is_null"
        const val STRIPE_DATA_IS_NULL_END_TYPE = "stripe_data_is_null"
        const val STRIPE_ORDER_ID_IS_NULL_END_TYPE = "stripe_order_id_is_null"
        const val ORDER_ALREADY_PAID_END_TYPE = "order_already_paid"

        const val BRAINTREE_RETURN_ERROR_END_TYPE = "braintree_return_error"
        const val RETURN_DATA_IS_NULL_END_TYPE = "return_data_is_null"
        const val RETURN_DATA_IS_UN_LAW_FULL_END_TYPE = "return_data_is_un_law_full"
        const val BRAINTREE_RETURN_INTERNAL_SERVER_ERROR_END_TYPE =
            "braintree_return_internal_server_error"

        /**
         * Resets every per-flow field except `referenceOrderId` and `paymentStartTime`. Those two
         * keep their last values until `startWithPaymentMethod` overwrites them.
         */
        fun clear() {
            createOrderStartTime = 0
            openUrlTime = 0;
            returnUrlTime = 0;
            confirmPurchaseRequestTime = 0
            endPaymentTime = 0;
            endType = ""
            method = "";
            provider = "";
            message = ""
            transactionId = ""
            brainIntentType = ""
        }

        /**
         * Clearing first keeps stamps left by an earlier flow that never reported out of this
         * one's event.
         */
        fun startWithPaymentMethod(method: String, provider: String, referenceOrderId: String) {
            clear()
            paymentStartTime = System.currentTimeMillis()
            this.method = method
            this.provider = provider
            this.referenceOrderId = referenceOrderId
        }

        fun createOrderStartTime() {
            this.createOrderStartTime = System.currentTimeMillis()
        }

        fun openUrlTime() {
            this.openUrlTime = System.currentTimeMillis()
        }

        fun returnUrlTime() {
            this.returnUrlTime = System.currentTimeMillis()
        }

        fun confirmPurchaseRequestTime() {
            this.confirmPurchaseRequestTime = System.currentTimeMillis()
        }

        fun setTransactionId(transactionId: String) {
            this.transactionId = transactionId
        }

        /**
         * Setting an end type here takes priority over the one later given to `error`. The default
         * "" for `message` replaces any earlier message.
         */
        fun endType(endType: String, message: String = "") {
            this.endType = endType
            this.message = message
        }

        fun setBrainIntentType(type: String) {
            this.brainIntentType = type
        }

        /**
         * Keeps an end type recorded earlier. For example, after `endType("confirm_error", "x")`,
         * a call to `error("provider_error", e)` still reports "confirm_error". With none recorded
         * and a null argument, "unknown_error" is used.
         */
        fun error(endType: String?, e: Throwable?) {
            if (TextUtils.isEmpty(this.endType)) {
                this.endType = endType ?: "unknown_error"
            }
            // Produces null when `e` is null, and that is reported as "".
            val trace = e?.getStackTrace()?.run {
                val list = ArrayList<String>()
                for (elem in this) {
                    list.add(elem.toString())
                }
                // Puts the exception message first, or the current end type if the message is
                // null, followed by the stack frames joined with commas.
                list.add(0, e.message ?: this@PaymentDuration.endType)
                list.joinToString(",")
            }
            endPaymentTime = System.currentTimeMillis();
            // Timestamps are sent as epoch-millisecond strings. Any step never stamped in this
            // flow is reported as "0".
            PaymentTrackManager.traceTechnology(
                mapOf(
                    Pair("action", "paymentDuration"),
                    Pair("reference_order_id", referenceOrderId),
                    Pair("start_payment_time", paymentStartTime.toString()),
                    Pair("create_order_time", createOrderStartTime.toString()),
                    Pair("open_url_time", openUrlTime.toString()),
                    Pair("return_url_time", returnUrlTime.toString()),
                    Pair(
                        "confirm_purchase_request_time",
                        confirmPurchaseRequestTime.toString()
                    ),
                    Pair("end_payment_time", endPaymentTime.toString()),
                    Pair("end_type", this.endType),
                    Pair("pay_method", this.method),
                    Pair("pay_provider", provider),
                    Pair("error_message", message),
                    Pair("error_stack_trace", trace ?: ""),
                    Pair("transaction_id", transactionId),
                    Pair("brain_intent_type", brainIntentType)
                )
            )
            // Clearing after the report means a repeated call starts from empty fields and cannot
            // resend this flow's stamps.
            clear()
        }

        /**
         * Reports end type "succeed" no matter what `endType()` recorded. Unlike `error`, the
         * event has no `error_message` or `error_stack_trace` keys.
         */
        fun succeed() {
            endPaymentTime = System.currentTimeMillis();
            PaymentTrackManager.traceTechnology(
                mapOf(
                    Pair("action", "paymentDuration"),
                    Pair("reference_order_id", referenceOrderId),
                    Pair("start_payment_time", paymentStartTime.toString()),
                    Pair("create_order_time", createOrderStartTime.toString()),
                    Pair("open_url_time", openUrlTime.toString()),
                    Pair("return_url_time", returnUrlTime.toString()),
                    Pair(
                        "confirm_purchase_request_time",
                        confirmPurchaseRequestTime.toString()
                    ),
                    Pair("end_payment_time", endPaymentTime.toString()),
                    Pair("end_type", "succeed"),
                    Pair("pay_method", this.method),
                    Pair("pay_provider", provider),
                    Pair("transaction_id", transactionId),
                    Pair("brain_intent_type", brainIntentType)
                )
            )
            // Resets the state so the next `startWithPaymentMethod` or `error` does not carry this
            // flow's values.
            clear()
        }

    }
}

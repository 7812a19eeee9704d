/*
 * Defines string labels that name how a payment flow ended, plus a per-instance record of one
 * flow's timeline and outcome. Each step method writes `System.currentTimeMillis()` into its own
 * field. Calling a step again overwrites the earlier stamp, so only the latest time is kept.
 * Fields that were never stamped stay 0, and text fields that were never set stay empty.
 */
package com.taptap.payment.protocol.track

class PaymentDuration {
    companion object {
        /**
         * End-type labels are plain strings, so a flow's outcome is stored as text. Any value may
         * be passed to `endType`, not only these constants.
         */
        const val CREATE_ORDER_FAILED_END_TYPE = "create_order_failed"

        const val USER_CANCEL_PURCHASE_END_TYPE = "user_cancel_purchase"

        const val PROVIDER_ERROR_END_TYPE = "provider_error"
        const val CONFIRM_ERROR_END_TYPE = "confirm_error"

        // PaymentActivity Intent 取出来 data 为 null
        const val PAYMENT_ACTIVITY_INTENT_DATA_NULL_END_TYPE = "payment_activity_intent_data_null"
        const val STRIPE_CARD_ERROR_END_TYPE = "stripe_card_error"
        const val RETURN_DATA_IS_NULL_END_TYPE = "return_data_is_null"
        const val RETURN_DATA_IS_UN_LAW_FULL_END_TYPE = "return_data_is_un_law_full"
        const val BRAINTREE_RETURN_ERROR_END_TYPE = "braintree_return_error"
        const val BRAINTREE_RETURN_INTERNAL_SERVER_ERROR_END_TYPE =
            "braintree_return_internal_server_error"
        const val RETURN_DATA_AUTH_CODE_IS_NULL_END_TYPE = "return_data_auth_code_is_null"
        const val ALIPAY_CN_PAY_THROW_ERROR = "alipay_cn_pay_throw_error"
        const val ALIPAY_CN_PAY_FAILED = "alipay_cn_pay_failed"
        const val ALIPAY_CN_PAY_PROVIDER_ERROR = "alipay_cn_pay_provider_error"
        const val ALIPAY_CN_PAY_CANCEL = "alipay_cn_pay_cancel"
        const val ALIPAY_CN_ORDER_INFO_IS_NULL = "alipay_cn_order_info_is_null"
        const val STRIPE_PUBLISHABLE_KEY_IS_NULL_END_TYPE = "stripe_publishable_key_is_null"
        const val STRIPE_DATA_IS_NULL_END_TYPE = "stripe_data_is_null"
        const val STRIPE_ORDER_ID_IS_NULL_END_TYPE = "stripe_order_id_is_null"
        const val ORDER_ALREADY_PAID_END_TYPE = "order_already_paid"
    }

    private var createOrderStartTime: Long = 0 // 拉起支付, 开始创建订单的时间
    private var openUrlTime: Long = 0 // 中台下单成功并开始打开收银台的时间
    private var returnUrlTime: Long = 0 // 支付完成后回到游戏的时间
    private var confirmPurchaseRequestTime: Long = 0 // 中台确认购买请求时间
    private var confirmPurchaseResponseTime: Long = 0 // 中台确认购买响应时间
    private var endPaymentTime: Long = 0 // 支付流程最终的结束时间
    /**
     * `endType` and `message` are always written together by `endType()`, so they describe the
     * same outcome.
     */
    private var endType: String = ""
    private var method: String = ""
    private var provider: String = ""
    private var message: String = ""
    private var brainIntentType: String = ""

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

    fun confirmPurchaseResponseTime() {
        this.confirmPurchaseResponseTime = System.currentTimeMillis()
    }

    /**
     * The `message` default of "" means calling with only an end type also wipes any message
     * stored earlier.
     */
    fun endType(endType: String, message: String = "") {
        this.endType = endType
        this.message = message
    }

    /**
     * Overwrites both `method` and `provider` at once. The latest call replaces both.
     */
    fun setPaymentMethod(method: String, provider: String) {
        this.method = method
        this.provider = provider
    }

    fun setBrainIntentType(type: String) {
        this.brainIntentType = type
    }
}

/*
 * Defines the payment error codes this module recognises, each tied to one integer, and two ways
 * of turning a code into something a caller can show or return. A raw integer enters through
 * fromInt, which picks the matching constant. The to function folds that constant into the coarser
 * TapPaymentResponseCode set. The toErrorText function picks a localized message from the string
 * resources, or falls back to text supplied by the caller. The enum holds no mutable state, so
 * these can be called in any order.
 */
package com.taptap.payment.protocol.error

import android.content.Context
import com.taptap.payment.protocol.R
import com.taptap.payment.protocol.bean.TapPaymentResponseCode

/**
 * Client-side codes use the small values 0x01 to 0x08, while server and platform codes sit at
 * 100000 and above, so the two ranges cannot collide; each value appears only once, which the
 * lookup in fromInt relies on.
 */
enum class ErrorCode(
    private val code: Int,
) {
    UNKNOWN(100000),

    // 支付：客户端错误码定义
    TIME_NOT_SYNC(0x01),
    NOT_LOGIN(0x02),
    PAYMENT_CANCEL(0x03),
    NETWORK_ERROR(0x04),
    NOT_SUPPORT_PAYMENT(0x05),
    PAYMENT_PARAMS_ERROR(0x06),
    PAYMENT_DOUBLE_CONFIRM_ERROR(0x07),
    PAYMENT_WECHAT_NOT_INSTALLED(0x08),

    // 支付：服务端错误码定义
    INTERNAL_SERVER_ERROR(100023),
    SANDBOX_NOT_SUPPORT(100025),
    ITEM_NOT_FOUND(100001), // 商品不存在
    ITEM_INFO_CHANGE(100017),
    REPEAT_PURCHASE_NON_CONSUMABLE_GOODS(100002), // 重复购买非消耗品
    PAYMENT_TOO_MANY_REQUEST(100003), // 创建订单速率过快，触发频率限制
    ORDER_NOT_FOUND(100004), // 订单不存在
    ORDER_CREATE_FAILED(100005),
    ORDER_TIMEOUT(100008),
    ORDER_VERIFY_ERROR(100018),
    REGION_NOT_EDITABLE(100007),

    RATE_LIMIT_EXCEEDED(100029),
    PRODUCT_HAS_UNFINISHED_PURCHASE(100030), // 存在订单台未完成

    // 支付：平台侧错误码定义
    PAYMENT_FAILED(100021),
    PAYMENT_INVALID_REGION(100020), // region not supported
    PAYMENT_RETURN_URL_NOT_FOUND(100028),
    PAYMENT_ALREADY_PAID(100006),
    ORDER_NOT_APPROVED(100024),
    PAYMENT_CURRENCY_CODE_NOT_SUPPORT(100026),
    ;

    /**
     * Several codes share one result: PAYMENT_CANCEL and PAYMENT_DOUBLE_CONFIRM_ERROR both become
     * USER_CANCELED, and the four order failures become BILLING_UNAVAILABLE; any constant not
     * listed, such as UNKNOWN or TIME_NOT_SYNC, falls to the generic ERROR.
     */
    inline fun <reified T : TapPaymentResponseCode> to(): TapPaymentResponseCode {
        return when (this) {
            ErrorCode.NETWORK_ERROR -> TapPaymentResponseCode.NETWORK_ERROR
            ErrorCode.NOT_SUPPORT_PAYMENT -> TapPaymentResponseCode.FEATURE_NOT_SUPPORTED
            ErrorCode.PAYMENT_DOUBLE_CONFIRM_ERROR -> TapPaymentResponseCode.USER_CANCELED
            ErrorCode.PAYMENT_CANCEL -> TapPaymentResponseCode.USER_CANCELED
            ErrorCode.PAYMENT_ALREADY_PAID -> TapPaymentResponseCode.PAYMENT_ALREADY_PAID
            ErrorCode.NOT_LOGIN -> TapPaymentResponseCode.NOT_LOGIN
            ErrorCode.ITEM_NOT_FOUND -> TapPaymentResponseCode.ITEM_UNAVAILABLE
            ErrorCode.REPEAT_PURCHASE_NON_CONSUMABLE_GOODS,
            ErrorCode.PRODUCT_HAS_UNFINISHED_PURCHASE,
            -> TapPaymentResponseCode.ITEM_ALREADY_OWNED
            ErrorCode.PAYMENT_TOO_MANY_REQUEST, -> TapPaymentResponseCode.RATE_LIMIT_EXCEEDED
            ErrorCode.RATE_LIMIT_EXCEEDED,
            -> TapPaymentResponseCode.RATE_LIMIT_EXCEEDED
            ErrorCode.ORDER_NOT_FOUND,
            ErrorCode.ORDER_CREATE_FAILED,
            ErrorCode.ORDER_TIMEOUT,
            ErrorCode.ORDER_VERIFY_ERROR,
            -> TapPaymentResponseCode.BILLING_UNAVAILABLE
            ErrorCode.INTERNAL_SERVER_ERROR -> TapPaymentResponseCode.SERVICE_UNAVAILABLE
            else -> TapPaymentResponseCode.ERROR
        }
    }

    companion object {
        /**
         * Searches the constants in declaration order for an exact value match, so 0x03 yields
         * PAYMENT_CANCEL and 100001 yields ITEM_NOT_FOUND; a value not listed, such as 42, returns
         * null, so callers must supply their own default.
         */
        fun fromInt(code: Int) = ErrorCode.values().find { it.code == code }
    }
}

fun ErrorCode.toErrorText(
    originText: String?,
    context: Context,
): String {
    val serverErrorText: String? = originText
    // Only the codes listed here get a message from the string resources, so context is read only
    // on those branches; every other code, for example ITEM_NOT_FOUND, returns originText
    // unchanged, or an empty string when it is null.
    return when (this) {
        ErrorCode.NETWORK_ERROR -> context.getString(R.string.page_purchase_on_network_error)
        ErrorCode.INTERNAL_SERVER_ERROR,
        ErrorCode.PAYMENT_PARAMS_ERROR,
        -> context.getString(R.string.page_purchase_on_internal_server_error)

        ErrorCode.PAYMENT_TOO_MANY_REQUEST -> context.getString(R.string.page_purchase_on_too_many_request)
        ErrorCode.TIME_NOT_SYNC -> context.getString(R.string.page_purchase_on_time_not_sync)
        ErrorCode.SANDBOX_NOT_SUPPORT -> context.getString(R.string.page_purchase_on_sandbox_not_support)
        ErrorCode.PAYMENT_FAILED,
        ErrorCode.ORDER_NOT_APPROVED,
        -> context.getString(R.string.page_purchase_on_payment_failed)

        ErrorCode.PAYMENT_CURRENCY_CODE_NOT_SUPPORT -> context.getString(R.string.page_purchase_on_payment_currency_code_not_support)
        ErrorCode.PAYMENT_CANCEL -> context.getString(R.string.page_purchase_on_payment_canceled)
        ErrorCode.PAYMENT_DOUBLE_CONFIRM_ERROR -> context.getString(R.string.double_confirm_payment_error)
        ErrorCode.PAYMENT_WECHAT_NOT_INSTALLED -> context.getString(R.string.wechat_pay_not_install)
        else -> serverErrorText.orEmpty()
    }
}

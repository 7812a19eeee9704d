/*
 * Builds analytics events for the checkout flow and passes them to
 * PaymentTrackManager.traceBusiness as maps made by EventTrackingData. The singleton holds
 * session, order, business type, client and open id state. getCtx copies that state into a new
 * context JSON for each event, so values stored by setSessionId, setOpenId,
 * paymentLoginSucceedResult or paymentStart appear in every later event. The nested CheckoutPage,
 * StatusPage and CreateNewPage objects each fix one page name and add the event name, object and
 * any args or extra JSON.
 */
package com.taptap.payment.checkout.track

import android.text.TextUtils
import com.taptap.payment.checkout.initializer.TapCheckoutStarter
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.track.PaymentTrackManager
import org.json.JSONException
import org.json.JSONObject

object CheckOutBusinessTrack {

    private const val TAG = "TapPaymentBusinessTrack"
    /**
     * Stays empty until paymentStart sets it, but getCtx always writes it.
     */
    private var referenceOrderId: String = ""
    /**
     * paymentStart fills this from TapCheckoutStarter.clientId, turning null into empty. getCtx
     * omits it while it is empty.
     */
    private var clientId = ""
    /**
     * Stays DEFAULT until paymentStart replaces it with the PaymentBusinessType enum name.
     */
    private var businessType = "DEFAULT"
    /**
     * Set by setOpenId or paymentLoginSucceedResult, and left out of the context while empty.
     */
    private var openId = ""
    private var sessionId = ""

    /**
     * session_id, reference_order_id and business_type are always present. client_id, open_id and
     * location are added only when non-empty, and a null location counts as empty. For example,
     * getCtx("payment_desk_dialog") before any login adds location but no open_id.
     */
    private fun getCtx(location: String? = ""): JSONObject {
        return JSONObject().apply {
            put("session_id", sessionId)
            put("reference_order_id", referenceOrderId)
            put("business_type", businessType)
            if (clientId.isNotEmpty()) {
                put("client_id", clientId)
            }
            if (openId.isNotEmpty()) {
                put("open_id", openId)
            }
            if (location?.isNotEmpty() == true) {
                put("location", location)
            }
        }
    }

    /**
     * Every later event carries this id, and it is written even when empty.
     */
    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    /**
     * Only stores the id, unlike paymentLoginSucceedResult, which also sends an event.
     */
    fun setOpenId(openId: String) {
        this.openId = openId
    }

    /**
     * The id is stored before the context is built, so this success event already includes
     * open_id.
     */
    fun paymentLoginSucceedResult(openId: String) {
        this.openId = openId
        PaymentTrackManager.traceBusiness(EventTrackingData("sdkLoginSuccess", ctx = getCtx()).toMap())
    }

    fun paymentLoginCancelResult() {
        PaymentTrackManager.traceBusiness(EventTrackingData("sdkLoginCancel", ctx = getCtx()).toMap())
    }

    fun paymentLoginFailedResult() {
        PaymentTrackManager.traceBusiness(EventTrackingData("sdkLoginFailed", ctx = getCtx()).toMap())
    }

    /**
     * The redirect event sends a fixed store_type and the boolean as 1 or 0 under is_has_taptap in
     * args.
     */
    fun paymentToLogin(isHasTapTapApp: Boolean) {
        JSONObject().run {
            put("store_type", "TapTap")
            put("is_has_taptap", if (isHasTapTapApp) 1 else 0)
            PaymentTrackManager.traceBusiness(
                EventTrackingData("sdkRedirect", args = this, ctx = getCtx()).toMap()
            )
        }
    }

    fun paymentPageLoad() {
        PaymentTrackManager.traceBusiness(EventTrackingData("paymentLoad", ctx = getCtx()).toMap())
    }

    /**
     * Events sent before this call carry no order id or client id, and business type DEFAULT. A
     * later call overwrites all three for every following event.
     */
    fun paymentStart(referenceOrderId: String, businessType: PaymentBusinessType) {
        // The qualified this is needed because the parameters shadow the properties of the same
        // name.
        this@CheckOutBusinessTrack.referenceOrderId = referenceOrderId
        this@CheckOutBusinessTrack.businessType = businessType.name
        this@CheckOutBusinessTrack.clientId = TapCheckoutStarter.clientId.orEmpty()
        PaymentTrackManager.traceBusiness(EventTrackingData("paymentStart", ctx = getCtx()).toMap())
    }

    /**
     * Events for payment_desk_page. viewDialog uses payment_method_list as the object, while
     * viewPaymentMethod and clickPaymentMethod use the method string itself.
     */
    object CheckoutPage {
        private const val PAGE = "payment_desk_page"
        fun pageTime() {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("pageTime", PAGE, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun pageView() {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("page_view", PAGE, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun viewDialog() {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("view", PAGE, "payment_method_list", ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun viewPaymentMethod(method: String) {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("view", PAGE, method, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun clickPaymentMethod(method: String) {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("click", PAGE, method, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        /**
         * The location is payment_desk_dialog, while the page stays payment_desk_page. When method
         * is null, org.json's put removes the key, so payment_method is absent from extra.
         */
        fun clickBuy(method: String?, isChecked: Boolean) {
            JSONObject().run {
                put("payment_method", method)
                put("is_available", if (isChecked) 1 else 0)
                PaymentTrackManager.traceBusiness(
                    EventTrackingData(
                        "appButtonClick",
                        PAGE,
                        "buy_button",
                        ctx = CheckOutBusinessTrack.getCtx("payment_desk_dialog"),
                        extra = this
                    ).toMap()
                )
            }
        }

        /**
         * Same payload as clickBuy, but the event is click instead of appButtonClick and the
         * method is always add_new_card.
         */
        fun navToCreateNewPage(isChecked: Boolean) {
            JSONObject().run {
                put("payment_method", "add_new_card")
                put("is_available", if (isChecked) 1 else 0)
                PaymentTrackManager.traceBusiness(
                    EventTrackingData(
                        "click",
                        PAGE,
                        "buy_button",
                        ctx = CheckOutBusinessTrack.getCtx("payment_desk_dialog"),
                        extra = this
                    ).toMap()
                )
            }
        }
    }

    /**
     * Events for payment_status_page, covering results and the confirm dialog.
     */
    object StatusPage {
        private const val PAGE = "payment_status_page"

        fun viewState(objectType: String) {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("view", PAGE, objectType, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun pageTime() {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("pageTime", PAGE, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun pageView() {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("page_view", PAGE, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        /**
         * error_code is added only when errorCode is neither null nor empty. The outcome is
         * carried by the event name. For example, paymentResult("card", false, "E1") sends
         * payFailed with args payment_method card and error_code E1.
         */
        fun paymentResult(paymentMethod: String, success: Boolean, errorCode: String?) {
            JSONObject().run {
                put("payment_method", paymentMethod)
                if (!TextUtils.isEmpty(errorCode)) {
                    put("error_code", errorCode)
                }
                PaymentTrackManager.traceBusiness(
                    EventTrackingData(
                        if (success) "paySuccess" else "payFailed",
                        PAGE,
                        args = this,
                        ctx = CheckOutBusinessTrack.getCtx()
                    ).toMap()
                )
            }
        }

        /**
         * The JSON goes in as extra rather than args. A null orderId leaves order_id out, because
         * put with a null value removes the key.
         */
        @Throws(JSONException::class)
        fun viewConfirmPaymentDialog(orderId: String?) {
            JSONObject().run {
                put("order_id", orderId)
                PaymentTrackManager.traceBusiness(
                    EventTrackingData(
                        "view",
                        PAGE,
                        "confirm_payment_dialog",
                        ctx = CheckOutBusinessTrack.getCtx(),
                        extra = this
                    ).toMap()
                )
            }
        }

        /**
         * Confirm and cancel clicks share this shape. They differ only in the object name and both
         * use location confirm_payment_dialog.
         */
        fun clickConfirmDialogSureButton(orderId: String?) {
            JSONObject().run {
                put("order_id", orderId)
                PaymentTrackManager.traceBusiness(
                    EventTrackingData(
                        "click",
                        PAGE,
                        "confirm_button",
                        ctx = CheckOutBusinessTrack.getCtx("confirm_payment_dialog"),
                        extra = this
                    ).toMap()
                )
            }
        }

        fun clickConfirmDialogCancelButton(orderId: String?) {
            JSONObject().run {
                put("order_id", orderId)
                PaymentTrackManager.traceBusiness(
                    EventTrackingData(
                        "click",
                        PAGE,
                        "cancel_button",
                        ctx = CheckOutBusinessTrack.getCtx("confirm_payment_dialog"),
                        extra = this
                    ).toMap()
                )
            }
        }

        /**
         * errorCode defaults to null so success calls can omit it. The error JSON and the context
         * are passed positionally after the object name add_card_dialog.
         */
        fun addCardResult(success: Boolean, errorCode: String? = null) {
            JSONObject().run {
                if (!TextUtils.isEmpty(errorCode)) {
                    put("error_code", errorCode)
                }
                PaymentTrackManager.traceBusiness(
                    EventTrackingData(
                        if (success) "addCardSuccess" else "addCardFailed",
                        PAGE,
                        "add_card_dialog",
                        this,
                        CheckOutBusinessTrack.getCtx()
                    ).toMap()
                )
            }

        }
    }

    /**
     * Events for add_card_page. Its clickBuy sends the same args and location as
     * CheckoutPage.navToCreateNewPage, but under appButtonClick and this page name.
     */
    object CreateNewPage {
        private const val PAGE = "add_card_page"

        fun viewDialog() {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("view", PAGE, "add_card_dialog", ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun pageTime() {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("pageTime", PAGE, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun pageView() {
            PaymentTrackManager.traceBusiness(
                EventTrackingData("page_view", PAGE, ctx = CheckOutBusinessTrack.getCtx()).toMap()
            )
        }

        fun clickBuy(isChecked: Boolean) {
            JSONObject().run {
                put("payment_method", "add_new_card")
                put("is_available", if (isChecked) 1 else 0)
                PaymentTrackManager.traceBusiness(
                    EventTrackingData(
                        "appButtonClick",
                        PAGE,
                        "buy_button",
                        ctx = CheckOutBusinessTrack.getCtx("payment_desk_dialog"),
                        extra = this
                    ).toMap()
                )
            }
        }
    }
}

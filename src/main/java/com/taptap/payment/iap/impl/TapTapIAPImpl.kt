/*
 * Implements the in-app purchase API on top of the checkout, login and order network modules. Each
 * public entry point first replaces the shared currentSessionId and emits a start event. It then
 * either rejects bad input synchronously or launches a coroutine on the main scope to do the work.
 * Buying runs launchBillingFlow, then requestLogin when no open id is stored, then processIAP, and
 * the checkout result later returns through handleResult. Finishing a purchase calls the order
 * network API on the IO dispatcher and maps its outcome to a TapPaymentResult for the listener.
 */
package com.taptap.payment.iap.impl

import android.app.Activity
import android.content.Context
import com.taptap.payment.checkout.track.CheckOutBusinessTrack
import com.taptap.payment.iap.api.BillingFlowParams
import com.taptap.payment.iap.api.FinishPurchaseParams
import com.taptap.payment.iap.api.FinishPurchaseResponseListener
import com.taptap.payment.iap.api.ITapIAP
import com.taptap.payment.iap.api.ProductDetailsResponseListener
import com.taptap.payment.iap.api.PurchaseUpdatedListener
import com.taptap.payment.iap.api.PurchasesResponseListener
import com.taptap.payment.iap.api.QueryProductDetailsParams
import com.taptap.payment.iap.entity.toApiBean
import com.taptap.payment.iap.net.IAPNet
import com.taptap.payment.iap.tracker.TapIAPTracker
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.utils.TapPaymentLoginUtils
import com.taptap.payment.protocol.utils.report
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TapTapIAPImpl : ITapIAP {
    var allowHardware: Boolean = true

    /**
     * Reports whether the package com.taptap.global is installed; a missing package makes
     * getPackageInfo throw, which is caught and read as false, and a null context also yields
     * false.
     */
    private fun isTapClientInstalled(context: Context?): Boolean {
        return try {
            context?.packageManager?.getPackageInfo("com.taptap.global", 0) != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Receives the checkout outcome for the order with the given id. OK continues on the main
     * scope with billingFlowResultCoroutine, which takes the listener. For every other code the
     * listener is called here with the result and no purchase, after a cancel has been tracked and
     * the order closed, or after a failure has been tracked.
     */
    internal fun handleResult(
        result: TapPaymentResult,
        orderId: String?,
        listener: PurchaseUpdatedListener?
    ) {
        if (result.responseCode == TapPaymentResponseCode.OK) {
            MainScope().launch {
                billingFlowResultCoroutine(orderId, this@TapTapIAPImpl, listener)
            }
        } else {
            if (result.responseCode == TapPaymentResponseCode.USER_CANCELED) {
                TapIAPTracker.trackCancel("launchBillingFlow", currentSessionId)
                // The close runs on its own IO scope with a SupervisorJob that is not tied to any
                // caller, so it proceeds in the background while the listener is notified below
                // without waiting for it.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    closeOrderCoroutine(orderId)
                }
            } else {
                TapIAPTracker.trackFail(
                    "launchBillingFlow",
                    currentSessionId,
                    errorMsg = "handelResult: ${result.debugMessage}"
                )
            }
            listener?.onPurchaseUpdated(result, null)
        }
    }

    /**
     * Starts the purchase coroutine on the main scope; the double non-null assertions rely on
     * launchBillingFlow having rejected params whose productDetails is null before any path
     * reaches here.
     */
    private fun processIAP(
        params: BillingFlowParams,
        activity: Activity,
        listener: PurchaseUpdatedListener?
    ) {
        val productDetails = params.productDetailsParams!!.productDetails!!
        MainScope().launch {
            processIapCoroutine(productDetails, params, this@TapTapIAPImpl, listener, activity)
        }
    }

    /**
     * Makes sure a user is logged in before buying. A blank stored open id, including a
     * whitespace-only one, starts the login flow, and only its success continues to processIAP.
     * Cancel and failure end the flow by sending LOGIN_CANCEL or LOGIN_ERROR to the listener with
     * no purchase.
     */
    private fun requestLogin(
        params: BillingFlowParams,
        activity: Activity,
        listener: PurchaseUpdatedListener?
    ) {
        val openId =
            TapPaymentLoginUtils.getOpenId()
        if (openId.isBlank()) {
            TapPaymentLoginUtils.login(activity, object : TapTapCallback<String> {
                override fun onSuccess(result: String) {
                    // The success result is parsed as JSON and its openid field goes to the
                    // tracker; a result that is not valid JSON makes JSONObject throw here before
                    // processIAP runs.
                    CheckOutBusinessTrack.paymentLoginSucceedResult(JSONObject(result).optString("openid"))
                    processIAP(params, activity, listener)
                }

                override fun onCancel() {
                    super.onCancel()
                    CheckOutBusinessTrack.paymentLoginCancelResult()
                    TapIAPTracker.trackFail("launchBillingFlow", currentSessionId, errorMsg = "User login cancel")
                    listener?.onPurchaseUpdated(
                        TapPaymentResult(
                            TapPaymentResponseCode.LOGIN_CANCEL,
                            debugMessage = "User login cancel"
                        ),
                        null
                    )
                }

                override fun onFail(exception: TapTapException) {
                    exception.printStackTrace()
                    CheckOutBusinessTrack.paymentLoginFailedResult()
                    TapIAPTracker.trackFail("launchBillingFlow", currentSessionId, errorMsg = "loginOnFail: ${exception.message}")
                    listener?.onPurchaseUpdated(
                        TapPaymentResult(
                            TapPaymentResponseCode.LOGIN_ERROR,
                            debugMessage = exception.message ?: "User login error"
                        ),
                        null
                    )
                }
            })
            // Tracked after the login call returns, recording whether the TapTap client package is
            // installed.
            CheckOutBusinessTrack.paymentToLogin(isTapClientInstalled(activity))
        } else {
            processIAP(params, activity, listener)
        }

    }

    /**
     * Shared by all entry points: each call overwrites it, and tracker calls read it when they
     * run, so a callback that finishes after a newer call has started is tracked under the newer
     * id.
     */
    internal var currentSessionId: String = ""

    /**
     * Returns only the synchronous verdict: DEVELOPER_ERROR when activity or productDetails is
     * missing, otherwise OK meaning the flow was started, with the purchase outcome delivered
     * later through the listener.
     */
    override fun launchBillingFlow(
        activity: Activity?,
        params: BillingFlowParams?,
        listener: PurchaseUpdatedListener?
    ): TapPaymentResult {
        // The new id is also pushed to the checkout tracker so events from both modules share it.
        currentSessionId = generateSessionId()
        //设置全局 SessionId
        CheckOutBusinessTrack.setSessionId(currentSessionId)
        TapIAPTracker.trackStart("launchBillingFlow", currentSessionId, mapOf("product_id" to (params?.productDetailsParams?.productDetails?.productId ?: "")))
        if (activity == null) {
            TapIAPTracker.trackFail("launchBillingFlow", currentSessionId, errorMsg = "activity is null")
            return TapPaymentResult(TapPaymentResponseCode.DEVELOPER_ERROR, "activity is null")
        } else if (params == null || params.productDetailsParams?.productDetails == null) {
            TapIAPTracker.trackFail("launchBillingFlow", currentSessionId, errorMsg = "params.productDetailsParams.productDetails is null")
            return TapPaymentResult(
                TapPaymentResponseCode.DEVELOPER_ERROR,
                "unknow error"
            )
        } else {
            requestLogin(params, activity, listener)
            return TapPaymentResult(TapPaymentResponseCode.OK)
        }
    }

    override fun queryProductDetailsAsync(
        params: QueryProductDetailsParams?,
        productType: String?,
        listener: ProductDetailsResponseListener?
    ) {
        currentSessionId = generateSessionId()
        // Null product ids are dropped, so a list of three products with one null id queries two;
        // a null params or list gives null ids, which is tracked as product_count 0 and counts as
        // empty below.
        val ids = params?.productList?.mapNotNull { it.productId }?.toTypedArray()
        TapIAPTracker.trackStart("queryProductDetailsAsync", currentSessionId, mapOf("product_count" to (ids?.size?.toString() ?: "0")))
        if (ids.isNullOrEmpty()) {
            TapIAPTracker.trackFail("queryProductDetailsAsync", currentSessionId, errorMsg = "ids is null or empty")
            listener?.onProductDetailsResponse(TapPaymentResult(TapPaymentResponseCode.ERROR,"ids is null or empty"), null, null)
        } else {
            // The catch covers only exceptions raised while launching; errors thrown inside
            // queryProductDetailsCoroutine stay within the coroutine.
            try {
                MainScope().launch {
                    queryProductDetailsCoroutine(
                        ids,
                        productType,
                        this@TapTapIAPImpl,
                        listener
                    )
                }
            } catch (e: Throwable) {
                e.report()
                TapIAPTracker.trackFail("queryProductDetailsAsync", currentSessionId, errorMsg = "onFailure: ${e.message}")
                listener?.onProductDetailsResponse(TapPaymentResult(TapPaymentResponseCode.ERROR,e.message), null,null)
            }
        }
    }

    override fun queryUnfinishedPurchaseAsync(
        productType: String?,
        listener: PurchasesResponseListener?
    ) {
        currentSessionId = generateSessionId()
        val openId =
            TapPaymentLoginUtils.getOpenId()
        TapIAPTracker.trackStart("queryUnfinishedPurchaseAsync", currentSessionId)
        // A missing open id or product type is not reported as an error: the listener gets OK with
        // an empty list, so callers see no unfinished purchases.
        if (openId.isNullOrEmpty() || productType.isNullOrEmpty()) {
            TapIAPTracker.trackFail("queryUnfinishedPurchaseAsync", currentSessionId, errorMsg = "openId(${openId}) is null or empty, or clientId(${productType}) is null or empty")
            listener?.onQueryPurchasesResponse(
                TapPaymentResult(
                    TapPaymentResponseCode.OK,
                    "openId(${openId}) is null or empty, or clientId(${productType}) is null or empty"
                ), mutableListOf()
            )
        } else {
            // QueryUnfinishedPurchaseContinuation does the lookup on the main scope with the
            // checked open id and product type.
            MainScope().launch {
                QueryUnfinishedPurchaseContinuation(this@TapTapIAPImpl, listener, productType, openId).run()
            }
        }
    }

    /**
     * Finishes a purchase by id and purchase token through the order API and returns the resulting
     * Purchase bean, or an error result with no purchase.
     */
    override fun finishPurchaseAsync(
        params: FinishPurchaseParams?,
        listener: FinishPurchaseResponseListener?
    ) {
        currentSessionId = generateSessionId()
        val id = params?.id
        // The purchase token is held as orderToken and sent as the second argument of the finish
        // request.
        val orderToken = params?.purchaseToken
        TapIAPTracker.trackStart("finishPurchaseAsync", currentSessionId, mapOf("order_id" to (id ?: "")))

        // Both values are required; a null or empty one is rejected with ERROR without any network
        // call.
        if (id.isNullOrEmpty() || orderToken.isNullOrEmpty()) {
            TapIAPTracker.trackFail("finishPurchaseAsync", currentSessionId, errorMsg = "id orderToken purchaseToken, someone is null or empty")
            listener?.onFinishPurchaseResponse(
                TapPaymentResult(
                    TapPaymentResponseCode.ERROR,
                    "id orderToken purchaseToken, someone is null or empty"
                ), null,
            )
        } else {
            MainScope().launch {
                try {
                    // The request runs on the IO dispatcher and its result object comes back to
                    // the main scope, where the success and failure handlers call the listener.
                    withContext(Dispatchers.IO) {
                        return@withContext IAPNet.Orders.finish(
                            id,
                            orderToken,
                        )
                    }.onSuccess { purchase ->
                        val bean = purchase.toApiBean()
                        TapIAPTracker.trackSuccess("finishPurchaseAsync", currentSessionId, mapOf("order_id" to id))
                        listener?.onFinishPurchaseResponse(
                            TapPaymentResult(TapPaymentResponseCode.OK),
                            bean
                        )
                    }.onFailure {
                        it.report()
                        TapIAPTracker.trackFail("finishPurchaseAsync", currentSessionId, errorMsg = "onFailure: ${it.message}")
                        // A PaymentException is turned by its to function into the result that is
                        // sent; any other failure becomes ERROR carrying the exception message.
                        if (it is PaymentException) {
                            listener?.onFinishPurchaseResponse(it.to<TapPaymentResult>(), null)
                        } else {
                            listener?.onFinishPurchaseResponse(
                                TapPaymentResult(
                                    TapPaymentResponseCode.ERROR,
                                    it.message
                                ), null
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Catches anything thrown by the request call or by the handlers above and
                    // reports it as ERROR with no purchase.
                    e.report()
                    TapIAPTracker.trackFail("finishPurchaseAsync", currentSessionId, errorMsg = "catch exception: ${e.message}")
                    listener?.onFinishPurchaseResponse(
                        TapPaymentResult(
                            TapPaymentResponseCode.ERROR,
                            e.message
                        ), null
                    )
                }
            }
        }
    }
}

/*
 * Checks whether a payment amount is allowed and submits an amount, both through enqueueWithToken
 * on netApi.
 */
package com.taptap.sdk.compliance.api

import com.taptap.sdk.compliance.bean.CheckPaymentResult
import com.taptap.sdk.compliance.internal.enqueueWithToken
import com.taptap.sdk.compliance.internal.netApi
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.json.JsonElement
import org.json.JSONObject

/** Amounts are in hundredths of the currency unit. */
internal object PaymentApi {
    fun checkPayment(amount: Int, callback: TapTapCallback<CheckPaymentResult>) {
        // The amount goes out as a query string; for example 648 becomes amount=648.
        val param = netApi.get("/anti-addiction/v1/payment/check").addQuery("amount", amount.toString())
        // Decodes the answer into CheckPaymentResult for the callback.
        enqueueWithToken(param, callback) { TapJson.decodeFromJsonElement<CheckPaymentResult>(it) }
    }

    fun submitPayment(amount: Int, callback: TapTapCallback<JsonElement>) {
        // Here the amount is a JSON number in the body, not a string.
        val param = netApi.postJson("/anti-addiction/v1/payment/submit").addBody(JSONObject().put("amount", amount))
        // Passes the raw answer on undecoded.
        enqueueWithToken(param, callback) { it }
    }
}

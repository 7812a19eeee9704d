/*
 * Splits handling of an order detail answer into two steps with TapJson decoding in each. The
 * handler decides failure first, and a null return hands control to the data parser for the body;
 * decode errors in either step are caught and become null instead of propagating.
 */
package com.taptap.payment.iap.net

import com.taptap.payment.protocol.bean.PurchaseInternalBean
import com.taptap.sdk.kit.internal.bean.TapHttpResponse
import com.taptap.sdk.kit.internal.bean.TapHttpResponseError
import com.taptap.sdk.kit.internal.http.hanlder.ITapHttpResponseHandler
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * A failed order detail answer becomes the PaymentException IAPNet maps its error to; a
 * successful one is left to OrderDetailDataParser.
 */
class OrderDetailCallback : ITapHttpResponseHandler<PurchaseInternalBean> {
    override fun handleResponse(response: TapHttpResponse<JsonObject>?): Result<PurchaseInternalBean>? {
        // Null here signals success and defers to OrderDetailDataParser; a null response counts as
        // a failure because success is then not true.
        if (response?.success == true) return null
        val error = response?.data?.let {
            // An error body that does not decode, or a missing body, leaves error null, and
            // IAPNet.handleFailedResult receives that null as is.
            runCatching { TapJson.json.decodeFromJsonElement<TapHttpResponseError>(it) }.getOrNull()
        }
        return Result.failure(IAPNet.handleFailedResult(error))
    }
}

/**
 * Decodes the order of a successful answer; a body that is no order gives null.
 */
object OrderDetailDataParser : (JsonObject?) -> PurchaseInternalBean? {
    /**
     * A null body and a body that fails to decode both give null.
     */
    override fun invoke(data: JsonObject?): PurchaseInternalBean? = data?.let {
        runCatching { TapJson.json.decodeFromJsonElement<PurchaseInternalBean>(it) }.getOrNull()
    }
}

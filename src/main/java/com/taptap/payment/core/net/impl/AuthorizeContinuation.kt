/*
 * Posts the transaction id and params nonce as a JSON body to the checkout authorize endpoint and
 * returns the enqueued payment call's outcome as a Result.
 */
package com.taptap.payment.core.net.impl

import org.json.JSONObject

internal class AuthorizeContinuation(
    private val netImpl: PaymentSDKNetImpl,
    private val transactionId: String?,
    private val paramsNonce: String?
) : suspend () -> Result<Any> {

    override suspend fun invoke(): Result<Any> {
        return with(this.netImpl) {
            this.httpClient
                .postJson("/checkout/v1/authorize")
                .addBody(JSONObject().apply {
                    // JSONObject.put with a null value leaves the key out, so a null id or nonce
                    // is simply absent from the body.
                    this.put("transaction_id", this@AuthorizeContinuation.transactionId)
                    this.put("params_nonce", this@AuthorizeContinuation.paramsNonce)
                }).newPaymentCall<Any>()
        }.enqueueResult()
    }
}

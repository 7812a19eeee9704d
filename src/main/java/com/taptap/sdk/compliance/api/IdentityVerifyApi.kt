/*
 * Sends the three identity-verification requests and turns every answer into IdentityVerifyState
 * through one parse function. The Tap-token request uses its own client with authorization
 * enabled, while the other two use the shared netApi. All three go through enqueueWithToken with
 * the caller's callback.
 */
package com.taptap.sdk.compliance.api

import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.internal.TapComplianceInternal
import com.taptap.sdk.compliance.internal.enqueueWithToken
import com.taptap.sdk.compliance.internal.netApi
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import org.json.JSONObject

internal object IdentityVerifyApi {
    /** Requests carry the signed-in Tap account's MAC authorization. */
    private val tapApi by lazy { TapHttp.newBuilder("TapCompliance", "4.10.5").enableAuthorization().build() }

    /** Asks for the user's identity through the Tap account ([account], or the signed-in one when null). */
    fun getTokenWithTapToken(account: TapTapAccount?, callback: TapTapCallback<IdentityVerifyState>) {
        // An explicit account wins over the signed-in one. With neither, openId is null, and
        // org.json's put with a null value removes the key, so the body carries only
        // user_identifier.
        val openId = (account ?: TapTapLogin.getCurrentTapAccount())?.openId
        val body = JSONObject().put("user_identifier", TapComplianceInternal.userId).put("openid", openId)
        // Uses tapApi instead of netApi, so this request carries the signed-in account's
        // authorization.
        enqueueWithToken(tapApi.postJson("/real-name/v1/anti-addiction-token-taptap").addBody(body), callback, ::parse)
    }

    /** Asks whether the server already knows the user's identity. */
    fun requestIdentityVerifyInfoRemotely(callback: TapTapCallback<IdentityVerifyState>) {
        // user_identifier travels in the query of a GET instead of in a body.
        val param = netApi.get("/real-name/v1/get-verify-info").addQuery("user_identifier", TapComplianceInternal.userId)
        enqueueWithToken(param, callback, ::parse)
    }

    /** Sends the name and identity card number the user typed. */
    fun verifyManually(userId: String, name: String, idCard: String, callback: TapTapCallback<IdentityVerifyState>) {
        // userId comes from the caller here, while the other two requests read
        // TapComplianceInternal.userId.
        val body = JSONObject().put("user_identifier", userId).put("name", name).put("id_card", idCard)
        enqueueWithToken(netApi.postJson("/real-name/v1/manual-verify").addBody(body), callback, ::parse)
    }

    /**
     * All three requests share this parser, so they decode the same answer shape.
     */
    private fun parse(data: kotlinx.serialization.json.JsonObject?): IdentityVerifyState? =
        TapJson.decodeFromJsonElement<IdentityVerifyState>(data)
}

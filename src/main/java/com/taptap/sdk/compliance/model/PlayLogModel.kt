/*
 * Sends play-time reports to the play-log endpoint. Before passing the result on, it stores the
 * returned remaining time on the current user. A session id is generated on the first call and
 * reused by every later report while sessionId stays set.
 */
package com.taptap.sdk.compliance.model

import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.compliance.internal.enqueueWithToken
import com.taptap.sdk.compliance.internal.netApi
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.json.TapJson
import org.json.JSONObject

internal object PlayLogModel {
    /**
     * Empty means no session yet; checkUserState fills it on first use.
     */
    var sessionId = ""

    /** Reports [duration] seconds played in this session and gets the user's remaining time. */
    fun checkUserState(callback: TapTapCallback<CheckPlayResult>, duration: Int = 0) {
        if (sessionId.isEmpty()) sessionId = generateSessionId()
        // TimingModel sends 60 on every tick; the default is 0.
        val body = JSONObject().put("session_id", sessionId).put("duration", duration)
        enqueueWithToken(netApi.postJson("/anti-addiction/v1/play-log").addBody(body), object : TapTapCallback<CheckPlayResult> {
            override fun onSuccess(result: CheckPlayResult) {
                // Stored before the caller sees the result; skipped when no user is bound.
                UserModel.currentUser?.remainTime = result.remainTime
                callback.onSuccess(result)
            }

            override fun onFail(exception: TapTapException) = callback.onFail(exception)
        }) { TapJson.decodeFromJsonElement<CheckPlayResult>(it) }
    }
}

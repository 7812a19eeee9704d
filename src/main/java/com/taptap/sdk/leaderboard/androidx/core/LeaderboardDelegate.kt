/*
 * Wraps another LeaderboardInterface and forwards every call to it, adding an SDK-initialization
 * gate, a login gate and tracking events around the overridden operations. Most overrides follow
 * the same path: return silently if the SDK is not initialized, submit a "start" event, and on a
 * missing login submit a "fail" event and hand a NOT_LOGIN LeaderboardError to sdk.submit instead
 * of calling the operation. Asynchronous operations get a wrapping callback that submits a
 * "success" or "fail" event before forwarding the result to the caller's callback. Synchronous
 * operations submit "success" as soon as the wrapped call returns. Members that are not overridden
 * reach the wrapped instance unchanged through interface delegation.
 */
package com.taptap.sdk.leaderboard.androidx.core

import android.app.Activity

import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.leaderboard.androidx.utils.LoginUtils
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.core.LeaderboardInterface
import com.taptap.sdk.leaderboard.data.error.ErrorCode
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.data.model.UserProfileDialogArguments
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.event.DefaultTrackEvent

import kotlinx.serialization.encodeToString

// Serializes the scores for tracking; returns null when conversion fails.
private fun List<SubmitScoresRequest.ScoreItem>.tapJsonString(): String? {
    // Any exception thrown during serialization is caught and logged under the "TapJson" tag. The
    // null result lets each caller substitute the literal "json convert error", so a tracking
    // event is still submitted and the leaderboard call still goes ahead when the scores cannot be
    // encoded.
    return try {
        TapJson.json.encodeToString(this)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", null, e)
        null
    }
}

/**
 * The `by sdk` clause makes every LeaderboardInterface member that is not overridden here,
 * including submit, go straight to sdk. Because sdk is a public val, code that holds this delegate
 * can still reach the wrapped instance directly, and calls made that way skip the gates and events
 * below.
 */
class LeaderboardDelegate(
    val sdk: LeaderboardInterface
) : LeaderboardInterface by sdk {

    override fun loadCurrentPlayerLeaderboardScore(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>
    ) {
        // When the SDK is not initialized, the method returns before any event is submitted, no
        // error is passed to sdk.submit, and the caller's callback is never invoked. The same
        // early return opens every override in this class.
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        // The start event is submitted before the login check. A call without a login therefore
        // records a start event followed by a fail event.
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "loadCurrentPlayerLeaderboardScore")
            .putArgs("session_id", sessionId)
            .putArgs("leaderboard_id", leaderboardId)
            .putArgs("leaderboard_collection", leaderboardCollection.label)
            .putArgs("period_token", periodToken)
            .build()
            .submit()
        // In this branch the NOT_LOGIN error goes to sdk.submit and the caller's callback is never
        // invoked, so callers only learn of the failure through whatever sdk.submit does with it.
        if (!LoginUtils.isLogin()) {
            DefaultTrackEvent.Builder("fail")
                .putArgs("func_name", "loadCurrentPlayerLeaderboardScore")
                .putArgs("session_id", sessionId)
                .putArgs("leaderboard_id", leaderboardId)
                .putArgs("leaderboard_collection", leaderboardCollection.label)
                .putArgs("period_token", periodToken)
                .putArgs("error_code", ErrorCode.NOT_LOGIN.clientCode.toString())
                .putArgs("error_msg", "用户未登录")
                .build()
                .submit()
            // This passes through the delegated submit on the wrapped instance. It does not call
            // the callback parameter.
            sdk.submit(LeaderboardError(ErrorCode.NOT_LOGIN, "用户未登录"))
            return
        }
        // The caller's callback is wrapped so each outcome is tracked with the same arguments as
        // the start event. Every event is submitted before the caller's callback runs, so it is
        // already recorded even if that callback throws.
        sdk.loadCurrentPlayerLeaderboardScore(
            sessionId,
            leaderboardId,
            leaderboardCollection,
            periodToken,
            object : TapTapLeaderboardResponseCallback<UserScoreResponse>() {
                // A null data value is not treated as failure. It is tracked as success and
                // forwarded to the caller unchanged.
                override fun onSuccess(data: UserScoreResponse?) {
                    DefaultTrackEvent.Builder("success")
                        .putArgs("func_name", "loadCurrentPlayerLeaderboardScore")
                        .putArgs("session_id", sessionId)
                        .putArgs("leaderboard_id", leaderboardId)
                        .putArgs("leaderboard_collection", leaderboardCollection.label)
                        .putArgs("period_token", periodToken)
                        .build()
                        .submit()
                    callback.onSuccess(data)
                }

                // The code and message reported by the wrapped implementation are recorded as
                // strings, then forwarded unchanged. For example, code 500 is tracked as "500".
                override fun onFailure(code: Int, message: String) {
                    DefaultTrackEvent.Builder("fail")
                        .putArgs("func_name", "loadCurrentPlayerLeaderboardScore")
                        .putArgs("session_id", sessionId)
                        .putArgs("leaderboard_id", leaderboardId)
                        .putArgs("leaderboard_collection", leaderboardCollection.label)
                        .putArgs("period_token", periodToken)
                        .putArgs("error_code", code.toString())
                        .putArgs("error_msg", message)
                        .build()
                        .submit()
                    callback.onFailure(code, message)
                }
            }
        )
    }

    /**
     * This follows the same gate-and-track path as loadCurrentPlayerLeaderboardScore, but every
     * event for it also carries next_page. A null nextPageToken or periodToken is handed to
     * putArgs as is.
     */
    override fun loadLeaderboardScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        nextPageToken: String?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "loadLeaderboardScores")
            .putArgs("session_id", sessionId)
            .putArgs("leaderboard_id", leaderboardId)
            .putArgs("leaderboard_collection", leaderboardCollection.label)
            .putArgs("next_page", nextPageToken)
            .putArgs("period_token", periodToken)
            .build()
            .submit()
        if (!LoginUtils.isLogin()) {
            DefaultTrackEvent.Builder("fail")
                .putArgs("func_name", "loadLeaderboardScores")
                .putArgs("session_id", sessionId)
                .putArgs("leaderboard_id", leaderboardId)
                .putArgs("leaderboard_collection", leaderboardCollection.label)
                .putArgs("next_page", nextPageToken)
                .putArgs("period_token", periodToken)
                .putArgs("error_code", ErrorCode.NOT_LOGIN.clientCode.toString())
                .putArgs("error_msg", "用户未登录")
                .build()
                .submit()
            sdk.submit(LeaderboardError(ErrorCode.NOT_LOGIN, "用户未登录"))
            return
        }
        // Both tokens are forwarded in the order periodToken, then nextPageToken, which matches
        // this method's parameter order.
        sdk.loadLeaderboardScores(
            sessionId,
            leaderboardId,
            leaderboardCollection,
            periodToken,
            nextPageToken,
            object : TapTapLeaderboardResponseCallback<LeaderboardScoresResponse>() {
                override fun onSuccess(data: LeaderboardScoresResponse?) {
                    DefaultTrackEvent.Builder("success")
                        .putArgs("func_name", "loadLeaderboardScores")
                        .putArgs("session_id", sessionId)
                        .putArgs("leaderboard_id", leaderboardId)
                        .putArgs("leaderboard_collection", leaderboardCollection.label)
                        .putArgs("next_page", nextPageToken)
                        .putArgs("period_token", periodToken)
                        .build()
                        .submit()
                    callback.onSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    DefaultTrackEvent.Builder("fail")
                        .putArgs("func_name", "loadLeaderboardScores")
                        .putArgs("session_id", sessionId)
                        .putArgs("leaderboard_id", leaderboardId)
                        .putArgs("leaderboard_collection", leaderboardCollection.label)
                        .putArgs("next_page", nextPageToken)
                        .putArgs("period_token", periodToken)
                        .putArgs("error_code", code.toString())
                        .putArgs("error_msg", message)
                        .build()
                        .submit()
                    callback.onFailure(code, message)
                }
            }
        )
    }

    /**
     * This follows the same path as the other score loads. pageSize, which may be null, is
     * forwarded to sdk but is not recorded in any of this method's tracking events.
     */
    override fun loadPlayerCenteredScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        pageSize: Int?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "loadPlayerCenteredScores")
            .putArgs("session_id", sessionId)
            .putArgs("leaderboard_id", leaderboardId)
            .putArgs("leaderboard_collection", leaderboardCollection.label)
            .putArgs("period_token", periodToken)
            .build()
            .submit()
        if (!LoginUtils.isLogin()) {
            DefaultTrackEvent.Builder("fail")
                .putArgs("func_name", "loadPlayerCenteredScores")
                .putArgs("session_id", sessionId)
                .putArgs("leaderboard_id", leaderboardId)
                .putArgs("leaderboard_collection", leaderboardCollection.label)
                .putArgs("period_token", periodToken)
                .putArgs("error_code", ErrorCode.NOT_LOGIN.clientCode.toString())
                .putArgs("error_msg", "用户未登录")
                .build()
                .submit()
            sdk.submit(LeaderboardError(ErrorCode.NOT_LOGIN, "用户未登录"))
            return
        }
        sdk.loadPlayerCenteredScores(
            sessionId,
            leaderboardId,
            leaderboardCollection,
            periodToken,
            pageSize,
            object : TapTapLeaderboardResponseCallback<LeaderboardScoresResponse>() {
                override fun onSuccess(data: LeaderboardScoresResponse?) {
                    DefaultTrackEvent.Builder("success")
                        .putArgs("func_name", "loadPlayerCenteredScores")
                        .putArgs("session_id", sessionId)
                        .putArgs("leaderboard_id", leaderboardId)
                        .putArgs("leaderboard_collection", leaderboardCollection.label)
                        .putArgs("period_token", periodToken)
                        .build()
                        .submit()
                    callback.onSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    DefaultTrackEvent.Builder("fail")
                        .putArgs("func_name", "loadPlayerCenteredScores")
                        .putArgs("session_id", sessionId)
                        .putArgs("leaderboard_id", leaderboardId)
                        .putArgs("leaderboard_collection", leaderboardCollection.label)
                        .putArgs("period_token", periodToken)
                        .putArgs("error_code", code.toString())
                        .putArgs("error_msg", message)
                        .build()
                        .submit()
                    callback.onFailure(code, message)
                }
            }
        )
    }

    /**
     * Here the login check runs before the start event. A call without a login therefore submits
     * only a fail event, and that event carries error_msg but no error_code.
     */
    override fun openLeaderboard(
        sessionId: String,
        activity: Activity,
        arguments: LeaderboardDialogArguments
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        if (!LoginUtils.isLogin()) {
            DefaultTrackEvent.Builder("fail")
                .putArgs("func_name", "openLeaderboard")
                .putArgs("session_id", sessionId)
                .putArgs("leaderboard_id", arguments.leaderboardId)
                .putArgs("leaderboard_collection", arguments.collection)
                .putArgs("error_msg", "用户未登录")
                .build()
                .submit()
            sdk.submit(LeaderboardError(ErrorCode.NOT_LOGIN, "用户未登录"))
            return
        }
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "openLeaderboard")
            .putArgs("session_id", sessionId)
            .putArgs("leaderboard_id", arguments.leaderboardId)
            .putArgs("leaderboard_collection", arguments.collection)
            .build()
            .submit()
        // openLeaderboard is synchronous, so the success event below records only that this call
        // returned without throwing. It does not reflect anything the user does in the leaderboard
        // afterwards.
        sdk.openLeaderboard(sessionId, activity, arguments)
        DefaultTrackEvent.Builder("success")
            .putArgs("func_name", "openLeaderboard")
            .putArgs("session_id", sessionId)
            .putArgs("leaderboard_id", arguments.leaderboardId)
            .putArgs("leaderboard_collection", arguments.collection)
            .build()
            .submit()
    }

    /**
     * No login is required here. Only the initialization gate applies, and a null callback is
     * passed to sdk as is.
     */
    override fun registerLeaderboardCallback(
        sessionId: String,
        callback: TapTapLeaderboardCallback?
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "registerLeaderboardCallback")
            .putArgs("session_id", sessionId)
            .build()
            .submit()
        // If this call throws, the success event after it is not submitted, and only the start
        // event remains recorded.
        sdk.registerLeaderboardCallback(sessionId, callback)
        DefaultTrackEvent.Builder("success")
            .putArgs("func_name", "registerLeaderboardCallback")
            .putArgs("session_id", sessionId)
            .build()
            .submit()
    }

    /**
     * Like registerLeaderboardCallback, this needs no login, and a null callback is forwarded
     * unchanged.
     */
    override fun setShareCallback(sessionId: String, callback: ITapTapLeaderboardShareCallback?) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "setShareCallback")
            .putArgs("session_id", sessionId)
            .build()
            .submit()
        sdk.setShareCallback(sessionId, callback)
        DefaultTrackEvent.Builder("success")
            .putArgs("func_name", "setShareCallback")
            .putArgs("session_id", sessionId)
            .build()
            .submit()
    }

    /**
     * Events for this method are tracked under the func_name "openUserProfile", not the method's
     * own name. The order is start, then the login check, and the open_id and union_id arguments
     * are attached to every event.
     */
    override fun showTapUserProfile(
        sessionId: String,
        activity: Activity,
        arguments: UserProfileDialogArguments
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "openUserProfile")
            .putArgs("session_id", sessionId)
            .putArgs("open_id", arguments.openId)
            .putArgs("union_id", arguments.unionId)
            .build()
            .submit()
        if (!LoginUtils.isLogin()) {
            DefaultTrackEvent.Builder("fail")
                .putArgs("func_name", "openUserProfile")
                .putArgs("session_id", sessionId)
                .putArgs("open_id", arguments.openId)
                .putArgs("union_id", arguments.unionId)
                .putArgs("error_code", ErrorCode.NOT_LOGIN.clientCode.toString())
                .putArgs("error_msg", "用户未登录")
                .build()
                .submit()
            sdk.submit(LeaderboardError(ErrorCode.NOT_LOGIN, "用户未登录"))
            return
        }
        // As with openLeaderboard, success is recorded right after the synchronous call returns.
        sdk.showTapUserProfile(sessionId, activity, arguments)
        DefaultTrackEvent.Builder("success")
            .putArgs("func_name", "openUserProfile")
            .putArgs("session_id", sessionId)
            .putArgs("open_id", arguments.openId)
            .putArgs("union_id", arguments.unionId)
            .build()
            .submit()
    }

    /**
     * Each event serializes the scores list again through tapJsonString instead of reusing one
     * string. Every path that reaches the login check encodes it twice: start plus fail without a
     * login, or start plus the success or fail from the wrapper.
     */
    override fun submitScores(
        sessionId: String,
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "submitScores")
            .putArgs("session_id", sessionId)
            .putArgs("scores", scores.tapJsonString() ?: "json convert error")
            .build()
            .submit()
        // The not-logged-in fail event re-encodes the scores, so the start and fail events both
        // carry the scores string, or "json convert error" if encoding failed.
        if (!LoginUtils.isLogin()) {
            DefaultTrackEvent.Builder("fail")
                .putArgs("func_name", "submitScores")
                .putArgs("session_id", sessionId)
                .putArgs("error_code", ErrorCode.NOT_LOGIN.clientCode.toString())
                .putArgs("error_msg", "用户未登录")
                .putArgs("scores", scores.tapJsonString() ?: "json convert error")
                .build()
                .submit()
            sdk.submit(LeaderboardError(ErrorCode.NOT_LOGIN, "用户未登录"))
            return
        }
        // The scores list is captured by the wrapping callback and serialized again when the
        // result arrives. Its contents at that moment are what the success or fail event records.
        sdk.submitScores(
            sessionId,
            scores,
            object : TapTapLeaderboardResponseCallback<SubmitScoresResponse>() {
                override fun onSuccess(data: SubmitScoresResponse?) {
                    DefaultTrackEvent.Builder("success")
                        .putArgs("func_name", "submitScores")
                        .putArgs("session_id", sessionId)
                        .putArgs("scores", scores.tapJsonString() ?: "json convert error")
                        .build()
                        .submit()
                    callback.onSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    // Unlike the not-logged-in branch, this records the code and message supplied
                    // by the wrapped implementation, alongside the re-encoded scores.
                    DefaultTrackEvent.Builder("fail")
                        .putArgs("func_name", "submitScores")
                        .putArgs("session_id", sessionId)
                        .putArgs("error_code", code.toString())
                        .putArgs("error_msg", message)
                        .putArgs("scores", scores.tapJsonString() ?: "json convert error")
                        .build()
                        .submit()
                    callback.onFailure(code, message)
                }
            }
        )
    }

    /**
     * This mirrors registerLeaderboardCallback: only the initialization gate applies, and the
     * callback, which may be null, is forwarded unchanged between a start and a success event.
     */
    override fun unregisterLeaderboardCallback(
        sessionId: String,
        callback: TapTapLeaderboardCallback?
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        DefaultTrackEvent.Builder("start")
            .putArgs("func_name", "unregisterLeaderboardCallback")
            .putArgs("session_id", sessionId)
            .build()
            .submit()
        sdk.unregisterLeaderboardCallback(sessionId, callback)
        DefaultTrackEvent.Builder("success")
            .putArgs("func_name", "unregisterLeaderboardCallback")
            .putArgs("session_id", sessionId)
            .build()
            .submit()
    }

}

/*
 * Runs leaderboard requests through the repository on viewModelScope coroutines and reports each
 * outcome to the callback passed in by the caller. Each load or submit method builds its query
 * from the non-empty arguments and awaits one repository call. It then either passes the result to
 * onSuccess or turns any non-cancellation throwable into a client code and message via
 * BizErrorConverter. Separately, errors given to submit go onto a shared flow, and a collector
 * started in init forwards them to the registered leaderboard callbacks. Clearing the view model
 * cancels viewModelScope, which stops pending requests and that collector.
 */
package com.taptap.sdk.leaderboard.androidx.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taptap.sdk.leaderboard.BizErrorConverter
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresApiResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.repository.LeaderboardRepository
import com.taptap.sdk.profile.androidx.TapTapProfile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Of the repository calls here, only the one in loadLeaderboardScores is given baseUrl.
 */
internal class LeaderApiViewModel(private val baseUrl: String, private val repository: LeaderboardRepository) :
    ViewModel() {

    // Keeps only the pairs whose value is non-null and non-empty
    private fun buildQueryMap(vararg pairs: Pair<String, String?>): Map<String, String> =
        pairs.fold(HashMap<String, String>()) { acc, pair ->
            if (!pair.second.isNullOrEmpty()) acc[pair.first] = pair.second!!
            acc
        }

    /**
     * Calls TapTapProfile directly on the caller's thread, with no coroutine and no callback.
     */
    fun showProfile(openId: String, unionId: String) {
        TapTapProfile.showProfile(openId, unionId)
    }

    fun loadPlayerCenteredScores(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        maxCount: Int?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) {
        viewModelScope.launch {
            try {
                // A null maxCount leaves out max_results; 10 is sent as "10".
                val queryMap = buildQueryMap(
                    "leaderboard_id" to leaderboardId,
                    "period_token" to periodToken,
                    "max_results" to maxCount?.toString(),
                )
                val result: LeaderboardScoresApiResponse =
                    repository.loadPlayerCenteredScores(
                        leaderboardCollection,
                        queryMap
                    )
                // Null scores become an empty list and a null continuation token becomes "", so
                // onSuccess never receives nulls in those fields.
                callback.onSuccess(
                    LeaderboardScoresResponse(
                        leaderboard = result.leaderboard,
                        scores = result.scores ?: emptyList(),
                        nextPageToken = result.nextContinuationToken ?: ""
                    )
                )
            } catch (exception: Throwable) {
                // A cancelled request, as when the view model is cleared, is skipped silently.
                if (exception is CancellationException) throw exception
                // Any non-cancellation failure, whether from building the query, the repository or
                // onSuccess itself, ends here and reaches the caller as an error code and message.
                val error = BizErrorConverter.convert(exception)
                callback.onFailure(error.errorCode.clientCode, error.message)
            }
        }
    }

    fun submitScores(
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>
    ) {
        viewModelScope.launch {
            try {
                // Unlike the score loads, the response is handed on as returned, with no null
                // defaults applied.
                val response = repository.submitScores(scores)
                callback.onSuccess(response)
            } catch (exception: Throwable) {
                if (exception is CancellationException) throw exception
                val error = BizErrorConverter.convert(exception)
                callback.onFailure(error.errorCode.clientCode, error.message)
            }
        }
    }

	fun loadCurrentPlayerLeaderboardScore(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>
    ) {
        viewModelScope.launch {
            try {
                val queryMap = buildQueryMap(
                    "leaderboard_id" to leaderboardId,
                    "period_token" to periodToken,
                )
                // This request sends only the leaderboard and period, with no page size or
                // continuation token.
                val response = repository.loadCurrentPlayerLeaderboardScore(
                    leaderboardCollection,
                    queryMap
                )

                callback.onSuccess(response)
            } catch (exception: Throwable) {
                if (exception is CancellationException) throw exception
                val error = BizErrorConverter.convert(exception)
                callback.onFailure(error.errorCode.clientCode, error.message)
            }
        }
    }

	fun loadLeaderboardScores(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        nextPageToken: String?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) {
        viewModelScope.launch {
            try {
                // Passing back the "" that an earlier call gave as nextPageToken drops
                // continuation_token, just as null does, so the request carries no continuation
                // token.
                val queryMap = buildQueryMap(
                    "leaderboard_id" to leaderboardId,
                    "period_token" to periodToken,
                    "continuation_token" to nextPageToken,
                )
                val result: LeaderboardScoresApiResponse =
                    repository.loadLeaderboardScores(
                        baseUrl,
                        leaderboardCollection,
                        queryMap
                    )
                callback.onSuccess(
                    LeaderboardScoresResponse(
                        leaderboard = result.leaderboard,
                        scores = result.scores ?: emptyList(),
                        nextPageToken = result.nextContinuationToken ?: ""
                    )
                )
            } catch (exception: Throwable) {
                if (exception is CancellationException) throw exception
                val error = BizErrorConverter.convert(exception)
                callback.onFailure(error.errorCode.clientCode, error.message)
            }
        }
    }

    /**
     * Built with no replay or buffer, so emit waits for the collector in init to take each error;
     * an error emitted while nothing is collecting is lost.
     */
    private val event = MutableSharedFlow<LeaderboardError>()

    /**
     * This block must stay below the declaration of event, because initializers run in source
     * order and the collector reads event.
     */
    init {
        viewModelScope.launch {
            event.collect {
                // The callback list is read again for each error, so callbacks registered after
                // construction still receive later errors.
                TapTapLeaderboard.getRegisteredLeaderboardCallbacks().forEach { callback ->
                        callback.onLeaderboardResult(it.errorCode.clientCode, it.message)
                }
            }
        }
    }

    /**
     * emit suspends, so it runs in its own coroutine and submit returns at once without waiting
     * for delivery.
     */
    fun submit(leaderboardError: LeaderboardError) {
        viewModelScope.launch {
            event.emit(leaderboardError)
        }
    }
}

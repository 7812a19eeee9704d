package com.taptap.sdk.leaderboard.repository

import android.net.Uri
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardGroupResponse
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresApiResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.service.LeaderboardApi

/**
 * 排行榜Repository类
 * @property apiService 排行榜api实例
 * @property initializerService 初始化服务实例
 */

class LeaderboardRepository(
    private val apiService: LeaderboardApi,
    private val initializerService: InitializerService
) {
    /**
     * 获取排行榜url
     * @param leaderboardId 排行榜id
     * @param collection 排行榜类型
     * @return url String，未配置时为 about:blank
     */

    fun getLeaderboardUrl(leaderboardId: String, collection: String): String {
        val url = initializerService.getLeaderboardUrl()
        // A blank value, including whitespace only, yields about:blank so callers still get a
        // loadable page instead of a malformed URL.
        return if (url.isNullOrBlank()) {
            "about:blank"
        } else {
            // appendQueryParameter percent-encodes values and keeps any query already in the
            // configured URL, e.g. "…/p?a=1" becomes "…/p?a=1&leaderboard_id=L1&collection=c".
            Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("leaderboard_id", leaderboardId)
                .appendQueryParameter("collection", collection)
                .build()
                .toString()
        }
    }

    /**
     * 获取玩家的分数
     * @param userId 用户id
     * @return [LeaderboardGroupResponse] 排行榜分数
     */
    suspend fun getUserScores(userId: String?): LeaderboardGroupResponse {
        // A null user id is left out of the query, which takes no null values.
        val params = userId?.let { hashMapOf(Pair("sdk_user_id", it)) } ?: hashMapOf()
        return apiService.getUserScores(
            params
        )
    }

    /**
     * 获取当前用户的排行榜分数
     * @param collection 排行榜类型
     * @param params 请求参数
     * @return [UserScoreResponse]
     */
    suspend fun loadCurrentPlayerLeaderboardScore(
        collection: LeaderboardCollection,
        params: Map<String, String>
    ): UserScoreResponse {
        // The exhaustive when means a new collection value fails to compile here until it is
        // mapped.
        val collectionStr = when (collection) {
            LeaderboardCollection.PUBLIC -> "my-top-score"
            LeaderboardCollection.FRIENDS -> "my-friend-score"
        }
        return apiService.loadCurrentPlayerLeaderboardScore(collectionStr, params)
    }

    /**
     * 获取排行榜分数
     * @param baseUrl 基础url
     * @param collection 排行榜类型
     * @param params 请求参数
     * @return [LeaderboardScoresApiResponse]
     */
    suspend fun loadLeaderboardScores(
        baseUrl: String,
        collection: LeaderboardCollection,
        params: Map<String, String>
    ): LeaderboardScoresApiResponse {
        val collectionStr = when (collection) {
            LeaderboardCollection.PUBLIC -> "/leaderboard/v1/top-scores"
            LeaderboardCollection.FRIENDS -> "/leaderboard/v1/friend-scores"
        }
        // Plain concatenation, so baseUrl must not end with a slash, or the path gets "//".
        return apiService.loadLeaderboardScores("$baseUrl$collectionStr", params)
    }

    /**
     * 获取以当前玩家为中心的排行榜分数
     * @param collection 排行榜类型
     * @param params 请求参数
     * @return [LeaderboardScoresApiResponse]
     */
    suspend fun loadPlayerCenteredScores(
        collection: LeaderboardCollection,
        params: Map<String, String>
    ): LeaderboardScoresApiResponse {
        val collectionStr = when (collection) {
            LeaderboardCollection.PUBLIC -> "user-centered-top-scores"
            LeaderboardCollection.FRIENDS -> "user-centered-friend-scores"
        }
        return apiService.loadPlayerCenteredScores(collectionStr, params)
    }

    /**
     * 提交分数
     * @param scores 分数
     * @return [SubmitScoresResponse]
     */
    suspend fun submitScores(scores: List<SubmitScoresRequest.ScoreItem>): SubmitScoresResponse {
        // All scores go in one request, unsplit and without deduplication.
        return apiService.submitScores(
            SubmitScoresRequest(scores)
        )
    }
}

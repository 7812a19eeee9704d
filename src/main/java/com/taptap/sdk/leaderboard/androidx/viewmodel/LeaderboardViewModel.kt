/*
 * Holds the leaderboard screen's state as two read-only flows: the rank groups with the current
 * selection, and a load state for a web view URL. getUserScores fetches the user's scores from the
 * repository, maps each group and leaderboard into RankState, and picks a group that contains the
 * selected leaderboard. Fetch failures show a toast instead of changing state. The two selection
 * handlers each change a single field.
 */
package com.taptap.sdk.leaderboard.androidx.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.extensions.showToast
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import com.taptap.sdk.leaderboard.androidx.data.RankState
import com.taptap.sdk.leaderboard.repository.LeaderboardRepository
import com.taptap.sdk.leaderboard.ui.UiState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LeaderboardViewModel(private val repository: LeaderboardRepository) : ViewModel() {
    private val _rankState = MutableStateFlow(RankState())
    val rankState: StateFlow<RankState> = _rankState.asStateFlow()

    private val _webViewState = MutableStateFlow<UiState<String>>(UiState.Loading)
    val webViewState: StateFlow<UiState<String>> = _webViewState.asStateFlow()

    /**
     * Keeps the given group index if that group holds the leaderboard, otherwise takes the first
     * group that holds it, otherwise 0 (also for an empty list). Example: groups [A{x}, B{y,z}],
     * index 0, id z: A lacks z, so indexOfFirst returns 1.
     */
    private fun calculateGroupIndex(groups: List<RankState.Group>, selectedLeaderboardId: String, selectedGroupIndex: Int = -1): Int {
        if (selectedGroupIndex >= 0 && selectedGroupIndex < groups.size) {
            val leaderboards = groups[selectedGroupIndex].leaderboards
            if (leaderboards.map { it.id }.contains(selectedLeaderboardId)) {
                return selectedGroupIndex
            }
        }
        val index = groups.indexOfFirst { group ->
            group.leaderboards.any { it.id == selectedLeaderboardId }
        }
        return if (index >= 0) index else 0
    }

    private fun showErrorToast(e: Throwable, defaultMessage: String) {
        // Network availability is checked first, so when offline the fixed message wins even for a
        // TapNetworkException.
        when {
            !NetworkUtil.isNetworkAvailable(TapTapKit.context) -> showToast("当前无网络连接")
            e is TapNetworkException -> showToast(e.err.msg)
            else -> showToast(defaultMessage)
        }
    }

    fun getLeaderboardUrl(leaderboardId: String, collection: String) {
        viewModelScope.launch {
            val url = repository.getLeaderboardUrl(leaderboardId, collection)
            // Only a successful fetch reaches this line, so the state stays Loading until then.
            _webViewState.value = UiState.Success(url)
        }
    }

    fun getUserScores(sdkUserId: String, leaderboardId: String) {
        viewModelScope.launch {
            try {
                val userScores = repository.getUserScores(sdkUserId)
                // Rank and rankDisplay are null for a leaderboard without a score.
                val gameGroups = userScores.groups.map { group ->
                    RankState.Group(name = group.name, leaderboards = group.leaderboards.map { lb ->
                        RankState.Group.Leaderboard(
                            id = lb.id,
                            name = lb.name,
                            rank = lb.score?.rank,
                            rankDisplay = lb.score?.rankDisplay
                        )
                    })
                }
                // The index is computed inside update from the latest state, so a group chosen by
                // onGroupSelected is kept when it still holds the leaderboard.
                _rankState.update { state ->
                    val groupIndex = calculateGroupIndex(gameGroups, leaderboardId, state.selectedGroupIndex)
                    state.copy(groups = gameGroups, selectedLeaderboardId = leaderboardId, selectedGroupIndex = groupIndex)
                }
            } catch (e: Throwable) {
                // Rethrown so that coroutine cancellation, for example when viewModelScope is
                // cleared, is not reported as a load error.
                if (e is CancellationException) throw e
                showErrorToast(e, "获取排行榜数据失败")
            }
        }
    }

    /**
     * The selected leaderboard id is left unchanged here.
     */
    fun onGroupSelected(groupIndex: Int) {
        _rankState.update { state ->
            state.copy(selectedGroupIndex = groupIndex)
        }
    }

    fun onLeaderboardSelected(selectedLeaderboardId: String) {
        _rankState.update { state ->
            state.copy(selectedLeaderboardId = selectedLeaderboardId)
        }
    }

}

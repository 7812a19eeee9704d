/*
 * Holds the profile card's UI state as a StateFlow that starts as Loading and becomes Success or
 * Error when the fetch started by getUserProfile finishes. Follow, unfollow and leaderboard
 * selection only rewrite data inside a Success state, so they change nothing until a profile has
 * loaded. Network calls go through the repository inside viewModelScope. Failures other than
 * cancellation are reported as toasts picked by showErrorToast. Chat, game invites and the
 * leaderboard picker are handed to services looked up through ServiceManager, and these calls are
 * skipped when a lookup yields null.
 */
package com.taptap.sdk.profile.androidx.internal.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.kit.internal.extensions.showToast
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import com.taptap.sdk.leaderboard.api.LeaderboardService
import com.taptap.sdk.profile.androidx.internal.ui.UserProfileState
import com.taptap.sdk.profile.internal.repo.UserProfileRepository
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent
import com.taptap.sdk.profile.internal.ui.UiState
import com.taptap.sdk.profile.internal.utils.LoginHelper
import com.taptap.sdk.relation.api.RelationService
import com.taptap.sdk.servicemanager.ServiceManager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class UserProfileViewModel(private val repository: UserProfileRepository) : ViewModel() {

    /**
     * The lookup runs once, on first access, and its result, including null, is kept for the life
     * of the view model.
     */
    private val relationServiceDelegate by lazy {
        ServiceManager.getService(RelationService::class.java)
    }

    private val leaderboardServiceDelegate by lazy {
        ServiceManager.getService(LeaderboardService::class.java)
    }

    /**
     * The cast is nullable, so a null lookup result becomes null here and callers use safe calls
     * instead of failing.
     */
    private val relationService: RelationService?
        get() = relationServiceDelegate as RelationService?

    private val leaderboardService: LeaderboardService?
        get() = leaderboardServiceDelegate as LeaderboardService?

    private val _userProfileState = MutableStateFlow<UiState<UserProfileState>>(UiState.Loading)
    /**
     * UI code reads this read-only view; only this class writes through the mutable flow.
     */
    val userProfileState = _userProfileState.asStateFlow()

    /**
     * Holds only the latest profile fetch so that getUserProfile can cancel it before starting
     * another.
     */
    private var profileJob: Job? = null

    private fun showErrorToast(e: Throwable, defaultMessage: String) {
        // Connectivity is checked first, so when offline even a TapNetworkException shows the
        // fixed no-network message rather than its own text.
        if (!NetworkUtil.isNetworkAvailable(TapTapKit.context)) {
            showToast("当前无网络连接")
        } else {
            when (e) {
                is TapNetworkException -> {
                    // Server errors carry their own message, which is shown in preference to the
                    // caller's default.
                    showToast(e.err.msg)
                }
                else -> {
                    showToast(defaultMessage)
                }
            }
        }
    }

    fun chatFriend(userId: String) {
        relationService?.chatFriend(userId)
    }

    fun follow(userId: String) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            try {
                val followResponse = repository.follow(userId)
                _userProfileState.update { state ->
                    when (state) {
                        is UiState.Success -> {
                            // The follow event is submitted only when a loaded profile is updated;
                            // if the state is Loading or Error, the response is dropped and
                            // nothing is tracked.
                            DefaultTrackEvent.Builder("follow")
                                .page("user_card")
                                .objectType("user")
                                .putExtras("follow_sdk_user_id", userId)
                                .build().submit()
                            // Both flags come from the server response, not from toggling local
                            // state, so mutual-follow status stays in step with the server.
                            state.copy(
                                data = state.data.copy(isFollowing = followResponse.following, followedBy = followResponse.followedBy)
                            )
                        }

                        else -> state
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so that a cleared scope does not produce a failure
                // toast.
                if (e is CancellationException) throw e
                showErrorToast(e, "关注失败")
            }
        }
    }

    fun getUserProfile(openId: String, unionId: String) {
        // This is worked out before the coroutine starts, from the ids passed in, and is stored as
        // isSelf in the result.
        val isMe = LoginHelper.isPlayerSelf(openId, unionId)
        // Loading is published at once, so observers drop the previous profile while the new one
        // is fetched.
        _userProfileState.value = UiState.Loading
        // An earlier fetch still running is cancelled, so its late answer cannot replace this one.
        profileJob?.cancel()
        profileJob = viewModelScope.launch {
            try {
                val response = repository.getUserProfile(openId, unionId)
                // Optional parts get fallbacks: a missing background gives an empty colour, a
                // missing leaderboard gives empty name and id with null rank, and null friendship
                // flags count as false.
                _userProfileState.value = UiState.Success(UserProfileState(
                    nickname = response.user.name,
                    avatarUrl = response.user.avatar,
                    backgroundAveColor = response.user.backgroundImage?.color ?: "",
                    backgroundUrl = response.user.backgroundImage?.url,
                    gameTime = response.spentTips,
                    achievementCompletedCount = response.achievement.completedCount,
                    achievementTotalCount = response.achievement.achievementsTotal,
                    hasPlatinum = response.achievement.hasPlatinum,
                    leaderboardName = response.leaderboard?.leaderboardName ?: "",
                    leaderboardId = response.leaderboard?.leaderboardId ?: "",
                    rank = response.leaderboard?.score?.rank,
                    rankDisplay = response.leaderboard?.score?.rankDisplay,
                    isFollowing = response.friendship.following ?: false,
                    followedBy = response.friendship.followedBy ?: false,
                    sdkUserId = response.user.sdkUserId,
                    isDeleted = response.user.isDeleted,
                    isDeactivated = response.user.isDeactivated,
                    isSelf = isMe,
                ))
            } catch (e: Throwable) {
                // When the job is cancelled by a newer request, rethrowing keeps the newer
                // request's Loading state from being replaced by Error.
                if (e is CancellationException) throw e
                // The screen shows the exception message, or the default text if the message is
                // null, while the toast follows showErrorToast's own rules.
                _userProfileState.value = UiState.Error(e.message ?: "获取用户信息失败")
                showErrorToast(e, "获取用户信息失败")
            }
        }
    }

    fun inviteGame(userId: String) {
        relationService?.inviteGame(userId)
    }

    fun onLeaderboardChange(
        selectedLeaderboardId: String,
        selectedLeaderBoardName: String,
        rank: Long?,
        rankDisplay: String?,
    ) {
        // The picker's choice replaces the shown leaderboard and rank. For example, rank 12L
        // becomes 12, and a null rank stays null.
        _userProfileState.update { state ->
            when (state) {
                is UiState.Success -> {
                    state.copy(
                        data = state.data.copy(
                            leaderboardName = selectedLeaderBoardName,
                            leaderboardId = selectedLeaderboardId,
                            rank = rank?.toInt(),
                            rankDisplay = rankDisplay,
                        )
                    )
                }
                else -> {
                    // A selection that arrives before a profile has loaded is ignored.
                    state
                }
            }
        }
    }

    fun openLeaderboardFilter(
        fragment: Fragment,
        leaderboardId: String,
        sdkUserId: String,
        callback: LeaderboardCallback
    ) {
        // The picker reports its choice through callback, which is where onLeaderboardChange is
        // expected to be fed from.
        leaderboardService?.showLeaderboard(fragment, leaderboardId, sdkUserId, callback)
    }

    fun unfollow(userId: String) {
        viewModelScope.launch {
            try {
                val unfollowResponse = repository.unfollow(userId)
                _userProfileState.update { state ->
                    when (state) {
                        is UiState.Success -> {
                            // This mirrors follow, with the not_follow event name; the flags again
                            // come from the server's answer.
                            DefaultTrackEvent.Builder("not_follow")
                                .page("user_card")
                                .objectType("user")
                                .putExtras("follow_sdk_user_id", userId)
                                .build().submit()
                            state.copy(
                                data = state.data.copy(isFollowing = unfollowResponse.following, followedBy = unfollowResponse.followedBy)
                            )
                        }
                        else -> state
                    }
                }
            } catch (e: Throwable) {
                // As in follow, cancellation passes through and other failures only toast, leaving
                // the state untouched.
                if (e is CancellationException) throw e
                showErrorToast(e, "取关失败")
            }
        }
    }

}

/*
 * Handles a tap on a user card's leaderboard button. It first submits a click tracking event, then
 * reads the LeaderBoard model from the holder it was built with. Finally it asks the view model to
 * open the leaderboard filter, with a LeaderboardChangeCallback that sends the chosen board back
 * into the same view model.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.R as AndroidxResourceIds
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

internal class LeaderboardClickHandler(

    private val state: UserProfileState,
    private val holder: DefaultViewHolder,
    private val viewModel: UserProfileViewModel,
    private val fragment: Fragment

) : (View) -> Unit {

    override fun invoke(view: View) {

        // The event is submitted before the model check, so a tap is tracked even when no
        // LeaderBoard model is found and nothing opens.
        DefaultTrackEvent.Builder("click").page("user_card")
            .putCtx("has_follow_btn", state.hasFollowBtn(state.isFollowing))
            .putCtx("card_sdk_user_id", state.sdkUserId)
            .objectType("user_card_leader_board_button")
            .build()
            .submit()

        val item =
            holder.itemView.getTag(AndroidxResourceIds.id.adapter_item) as? com.taptap.sdk.components.androidx.adapter.core.ViewModel<*, *>

        val board = item?.model as? UserProfileState.LeaderBoard ?: return

        viewModel.openLeaderboardFilter(

            fragment = fragment,
            leaderboardId = board.leaderboardId,
            sdkUserId = board.sdkUserId,

            callback = LeaderboardChangeCallback(viewModel)
        )

    }
}

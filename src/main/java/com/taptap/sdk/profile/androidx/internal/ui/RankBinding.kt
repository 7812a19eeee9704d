/*
 * Binds a leaderboard rank row: when the holder's tagged item holds a LeaderBoard model, it shows
 * the board name plus a rank text and color that UserProfileState derives from that board.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.TextView
import com.taptap.sdk.components.androidx.R as AndroidxResourceIds
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder

internal class RankBinding(

    private val rankNameText: TextView,
    private val rankText: TextView,
    private val state: UserProfileState

) : (DefaultViewHolder, List<*>) -> Unit {

    override fun invoke(holder: DefaultViewHolder, payloads: List<*>) {

        val item =
            holder.itemView.getTag(AndroidxResourceIds.id.adapter_item) as? com.taptap.sdk.components.androidx.adapter.core.ViewModel<*, *>
        val board = item?.model as? UserProfileState.LeaderBoard ?: return

        rankNameText.text = board.leaderboardName

        rankText.text = state.getRankText(board)

        // The color lookup receives rankText's own context for resolving resources.
        rankText.setTextColor(
            state.getRankTextColor(rankText.context, board)
        )
    }
}

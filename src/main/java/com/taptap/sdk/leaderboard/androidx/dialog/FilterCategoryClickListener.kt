/*
 * Reads the row's position at click time, not at bind time, so it stays correct after the list
 * changes.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.view.View
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder

/** Selects the clicked group, which shows its leaderboards on the right. */
internal class FilterCategoryClickListener(
    private val fragment: AndroidxLeaderboardFilterDialogFragment,
    private val holder: DefaultViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.adapterPosition
        // adapterPosition is -1 while the row has no current position, and then the click is
        // dropped.
        if (position >= 0) fragment.viewModel.onGroupSelected(position)
    }
}

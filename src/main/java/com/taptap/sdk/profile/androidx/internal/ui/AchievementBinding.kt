/*
 * Binds one achievement row by reading the adapter item tagged on the holder's view and, when its
 * model is an Achievement, setting the label, the icon and the completed/total count.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.components.androidx.R as AndroidxResourceIds
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.profile.R as ProfileCoreResources
import com.taptap.sdk.profile.androidx.R as ProfileResources

internal class AchievementBinding(

    private val labelText: TextView,
    private val labelIcon: ImageView,
    private val valueText: TextView

) : (DefaultViewHolder, List<*>) -> Unit {

    override fun invoke(holder: DefaultViewHolder, payloads: List<*>) {
        val item =
            holder.itemView.getTag(AndroidxResourceIds.id.adapter_item) as? com.taptap.sdk.components.androidx.adapter.core.ViewModel<*, *>
        // A missing tag or any other model type returns early and leaves the three views
        // unchanged.
        val achievement = item?.model as? UserProfileState.Achievement ?: return

        labelText.text = achievement.label

        // The platinum drawable comes from this module's resources, and the standard icon comes
        // from the profile core resources.
        labelIcon.setImageResource(if (!achievement.hasPlatinum) ProfileCoreResources.drawable.ic_achievement else ProfileResources.drawable.ic_achievement_platinum)

        // For example, 3 completed of 10 total shows "3/10".
        valueText.text =
            "${achievement.achievementCompletedCount}/${achievement.achievementTotalCount}"
    }
}

/*
 * Prepares an achievement list item by finding its label, icon and value views once and passing
 * them to the holder as one AchievementBinding.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.profile.androidx.R

class AchievementInit : Function1<DefaultViewHolder, Unit> {
    override fun invoke(holder: DefaultViewHolder) {
        val itemView = holder.itemView
        // Each lookup is cast without a null check, so a layout that lacks one of these ids, or
        // uses another view type for it, throws here.
        val label = itemView.findViewById<View>(R.id.item_user_profile_achievement_label_text) as TextView
        val icon = itemView.findViewById<View>(R.id.item_user_profile_achievement_icon) as ImageView
        val value = itemView.findViewById<View>(R.id.item_user_profile_achievement_value_text) as TextView
        holder.onBindViewHolder(AchievementBinding(label, icon, value))
    }
}

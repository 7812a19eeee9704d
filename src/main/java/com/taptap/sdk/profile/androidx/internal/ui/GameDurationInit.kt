/*
 * Prepares a game-duration list item by finding its label and value text views and passing them to
 * the holder as a GameDurationBinding.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.profile.androidx.R

class GameDurationInit : Function1<DefaultViewHolder, Unit> {
    override fun invoke(holder: DefaultViewHolder) {
        val itemView = holder.itemView
        // Both casts throw if the layout lacks these ids or uses views that are not TextView.
        val label = itemView.findViewById<View>(R.id.item_user_profile_game_duration_label) as TextView
        val value = itemView.findViewById<View>(R.id.item_user_profile_game_duration_value) as TextView
        holder.onBindViewHolder(GameDurationBinding(label, value))
    }
}

/*
 * Binds a game-duration row from the model in the item view's tag into the two TextViews given at
 * construction, not into views found through the holder. One instance therefore serves one row's
 * views.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.TextView
import com.taptap.sdk.components.androidx.R as AndroidxResourceIds
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder

internal class GameDurationBinding(

    private val labelText: TextView,
    private val valueText: TextView

) : (DefaultViewHolder, List<*>) -> Unit {

    /**
     * Rebinds only from the tag; payloads are ignored.
     */
    override fun invoke(holder: DefaultViewHolder, payloads: List<*>) {
        // A missing tag, or one that is not an adapter ViewModel, gives null.
        val item =
            holder.itemView.getTag(AndroidxResourceIds.id.adapter_item) as? com.taptap.sdk.components.androidx.adapter.core.ViewModel<*, *>
        // Any model other than GameDuration leaves both texts as they were bound last.
        val duration = item?.model as? UserProfileState.GameDuration ?: return

        labelText.text = duration.label
        valueText.text = duration.value
        
    }
}

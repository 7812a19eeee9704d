/*
 * Binds follow-button data to a list item. It reads the item's model from the adapter tag on the
 * item view and installs a FollowButtonClick for that model. It then styles the follow TextView's
 * background, text colour and label through UserProfileState.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel

internal class FollowButtonBinder(
    private val followButton: TextView,
    private val state: UserProfileState,
    private val fragment: Fragment,
    private val viewModel: UserProfileViewModel,
) : Function2<DefaultViewHolder, List<Any?>, Unit> {
    override fun invoke(holder: DefaultViewHolder, items: List<Any?>) {
        // Returns without binding when the tag is missing or is not a ViewModel, which leaves any
        // earlier listener and styling in place.
        val data = holder.itemView.getTag(R.id.adapter_item) as? ViewModel<*, *> ?: return
        // Only null is tolerated here: a model of another type throws ClassCastException, while a
        // null model just returns.
        val button = (data.model as UserProfileState.FollowButton?) ?: return
        // The listener goes on the whole item view, not on followButton. It is replaced on every
        // bind, so it holds the current button flags.
        holder.itemView.setOnClickListener(FollowButtonClick(button, state, fragment, viewModel))

        val context = followButton.context
        followButton.background = state.getFollowButtonBackground(button, context)
        followButton.setTextColor(state.getFollowButtonTextColor(button, context))
        followButton.text = state.getFollowBtnText(button)
    }
}

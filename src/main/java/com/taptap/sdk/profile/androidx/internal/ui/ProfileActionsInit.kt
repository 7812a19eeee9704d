/*
 * Prepares the profile action row of a list item by attaching click handlers to its chat, invite
 * and unfollow containers. The fragment, state and view model passed in are shared by all three
 * handlers, so each action works on the same sdkUserId. The handlers are created once, when the
 * holder is prepared.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.profile.androidx.R
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel

internal class ProfileActionsInit(
    private val fragment: Fragment,
    private val state: UserProfileState,
    private val viewModel: UserProfileViewModel,
) : Function1<DefaultViewHolder, Unit> {
    override fun invoke(holder: DefaultViewHolder) {
        val itemView = holder.itemView
        // All three containers must be LinearLayout views in the item layout; a missing id or
        // another view type throws on the cast.
        val chatContainer = itemView.findViewById<View>(R.id.profile_chat_container) as LinearLayout
        val inviteContainer = itemView.findViewById<View>(R.id.profile_invite_container) as LinearLayout
        val unfollowContainer = itemView.findViewById<View>(R.id.profile_unfollow_container) as LinearLayout
        // setDebounceClickListener wraps each handler, so taps that arrive in quick succession are
        // filtered there instead of in the handlers.
        unfollowContainer.setDebounceClickListener(onClick = UnfollowClick(fragment, state, viewModel))
        inviteContainer.setDebounceClickListener(onClick = InviteGameClick(state, viewModel, fragment))
        chatContainer.setDebounceClickListener(onClick = ChatFriendClick(state, viewModel, fragment))
    }
}

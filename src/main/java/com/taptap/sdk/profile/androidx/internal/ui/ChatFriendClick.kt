/*
 * Handles a tap on the chat action of a user card. It records a click event, asks the view model
 * to open a chat with the shown user, and then hides the card.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent
import com.taptap.sdk.profile.internal.ui.IUserProfileDialogFragment

internal class ChatFriendClick(
    private val state: UserProfileState,
    private val viewModel: UserProfileViewModel,
    private val fragment: Fragment,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // The event is submitted before the chat request, tagged as the message button, with
        // has_follow_btn fixed at 0.
        DefaultTrackEvent.Builder("click")
            .page("user_card")
            .putCtx("has_follow_btn", "0")
            .putCtx("card_sdk_user_id", state.sdkUserId)
            .objectType("message_btn")
            .build()
            .submit()
        // The card is hidden only when the fragment implements IUserProfileDialogFragment;
        // otherwise the as? cast yields null and the card stays open.
        viewModel.chatFriend(state.sdkUserId)
        (fragment as? IUserProfileDialogFragment)?.hide()
    }
}

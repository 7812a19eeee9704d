/*
 * Decides what a tap on the follow button does, from the button's flags checked in order. A
 * deleted, deactivated or own profile closes the host activity. A user not yet followed is
 * followed. An already followed user gets an unfollow confirmation dialog. Each branch submits a
 * user_card click event with its own object type.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.dialog.CommonDialogFragment
import com.taptap.sdk.kit.internal.utils.getDp
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

internal class FollowButtonClick(
    private val button: UserProfileState.FollowButton,
    private val state: UserProfileState,
    private val fragment: Fragment,
    private val viewModel: UserProfileViewModel,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when {
            // This branch takes priority over the follow state. For example, isSelf=true with
            // isFollowing=false still closes the activity rather than following.
            button.isDeleted || button.isDeactivated || button.isSelf -> {
                DefaultTrackEvent.Builder("click")
                    .page("user_card")
                    .putCtx("has_follow_btn", "0")
                    .putCtx("card_sdk_user_id", state.sdkUserId)
                    .objectType("user_card_close_button")
                    .build()
                    .submit()
                // Finishes the whole activity, not only the fragment. requireActivity throws if
                // the fragment is not attached.
                fragment.requireActivity().finish()
            }

            // The follow request is sent before the click is tracked, the reverse of the other
            // branches. This is the only branch that reports has_follow_btn as 1.
            !button.isFollowing -> {
                viewModel.follow(state.sdkUserId)
                DefaultTrackEvent.Builder("click")
                    .page("user_card")
                    .putCtx("has_follow_btn", "1")
                    .putCtx("card_sdk_user_id", state.sdkUserId)
                    .objectType("follow_btn")
                    .build()
                    .submit()
            }

            else -> {
                // Unfollowing waits for the dialog: UnfollowFromFollowAction calls
                // viewModel.unfollow only when UnfollowDelegate runs it. Width is 300 dp converted
                // to pixels. Height is -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT.
                CommonDialogFragment.Builder(fragment.parentFragmentManager)
                    .setDelegate(
                        UnfollowDelegate(
                            UnfollowFromFollowAction(viewModel, state),
                        ),
                    )
                    .putExtras("user_follow_dialog_user_id", state.sdkUserId)
                    .putExtras("user_follow_dialog_page", "user_card")
                    .setWidth(300.getDp().toInt())
                    .setHeight(-2)
                    .build()
                    .show()

                // The click is tracked as soon as the dialog is shown, whether or not the user
                // then confirms the unfollow.
                DefaultTrackEvent.Builder("click")
                    .page("user_card")
                    .putCtx("has_follow_btn", "0")
                    .putCtx("card_sdk_user_id", state.sdkUserId)
                    .objectType("not_follow_btn")
                    .build()
                    .submit()
            }
        }
    }
}

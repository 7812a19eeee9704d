/*
 * Handles a tap on the unfollow action of a user card. It shows a confirmation dialog whose
 * delegate unfollows only when confirmed, and it records a not_follow_btn click event.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.dialog.CommonDialogFragment
import com.taptap.sdk.kit.internal.utils.getDp
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

internal class UnfollowClick(
    private val fragment: Fragment,
    private val state: UserProfileState,
    private val viewModel: UserProfileViewModel,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // The dialog is attached to the parent fragment manager. It is 300 dp wide, converted to
        // pixels, and -2 high, the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        CommonDialogFragment.Builder(fragment.parentFragmentManager)
            .setDelegate(UnfollowDelegate(UnfollowConfirmAction(viewModel, state)))
            .putExtras("user_follow_dialog_user_id", state.sdkUserId)
            .putExtras("user_follow_dialog_page", "user_card")
            .setWidth(300.getDp().toInt())
            .setHeight(-2)
            .build()
            .show()

        // Tracking runs right after show(), so the click is counted even if the user cancels the
        // dialog.
        DefaultTrackEvent.Builder("click")
            .page("user_card")
            .putCtx("has_follow_btn", "0")
            .putCtx("card_sdk_user_id", state.sdkUserId)
            .objectType("not_follow_btn")
            .build()
            .submit()
    }
}

/*
 * Holds the action the unfollow dialog runs on confirmation, calling viewModel.unfollow with the
 * card's sdkUserId.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel

internal class UnfollowConfirmAction(
    private val viewModel: UserProfileViewModel,
    private val state: UserProfileState,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.unfollow(state.sdkUserId)
    }
}

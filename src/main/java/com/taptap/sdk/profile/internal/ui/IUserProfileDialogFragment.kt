/*
 * A profile dialog that is shown on an ActivityTarget's host and hidden again.
 */
package com.taptap.sdk.profile.internal.ui

internal interface IUserProfileDialogFragment {
    fun show(activityTarget: ActivityTarget)

    fun hide()
}

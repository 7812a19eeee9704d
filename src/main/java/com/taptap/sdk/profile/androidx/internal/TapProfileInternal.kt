/*
 * Opens the profile card as an activity built from the two ids.
 */
package com.taptap.sdk.profile.androidx.internal

import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.profile.androidx.internal.ui.UserProfileActivity
import com.taptap.sdk.profile.androidx.internal.ui.UserProfileDialogArguments

internal object TapProfileInternal {
    /** Starts the profile card of the player with these ids. */
    fun showProfile(openId: String, unionId: String) {
        // Starts the activity from TapTapKit.context, so callers need no activity of their own.
        TapTapKit.context.startActivity(UserProfileActivity.createIntent(UserProfileDialogArguments(openId, unionId)))
    }
}

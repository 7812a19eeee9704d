package com.taptap.sdk.profile.androidx.internal

import android.content.Intent
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.leaderboard.data.model.UserProfileDialogArguments

internal object TapProfileInternal {
    /** Starts the profile card (UserProfileActivity) with the ids as its JSON extra. */
    fun showProfile(openId: String, unionId: String) {
        val intent = Intent()
            .setClassName(TapTapKit.context, "com.taptap.sdk.profile.androidx.internal.ui.UserProfileActivity")
            .putExtra("extra_com_taptap_sdk_leaderboard_androidx_user_profile",
                TapJson.json.encodeToString(UserProfileDialogArguments.serializer(), UserProfileDialogArguments(openId, unionId)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        TapTapKit.context.startActivity(intent)
    }
}

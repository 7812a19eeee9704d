/*
 * Static entry point that passes the open and union IDs, both empty by default, to
 * TapProfileInternal.showProfile.
 */
package com.taptap.sdk.profile.androidx

import com.taptap.sdk.profile.androidx.internal.TapProfileInternal

object TapTapProfile {

    @JvmStatic
    fun showProfile(openId: String = "", unionId: String = "") {
        TapProfileInternal.showProfile(openId, unionId)
    }
}

/*
 * Reads the Tap login module's current account to tell whether a player is signed in and whether
 * an access token is at hand.
 */
package com.taptap.sdk.compliance.model

import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapLogin

internal object TapLoginModel {
    val isTapLoggedIn: Boolean
        get() = TapTapLogin.getCurrentTapAccount() != null

    /** Whether [token], or the signed-in account's token when null, is at hand. */
    fun checkAccessTokenLocally(token: AccessToken?): Boolean =
        (token ?: TapTapLogin.getCurrentTapAccount()?.accessToken) != null
}

/*
 * Reports whether a login service is registered and its current account holds an access token with
 * a non-empty kid; any missing piece yields false.
 */
package com.taptap.sdk.leaderboard.androidx.utils

import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager

internal object LoginUtils {
    fun isLogin(): Boolean {
        val loginService: LoginService? by lazy {
            ServiceManager.getService(LoginService::class.java) as LoginService?
        }
        return loginService?.run {
            currentTapAccount?.let {
                it.accessToken.kid.isNotEmpty()
            } ?: false
        } ?: false
    }
}

/*
 * Fetches the login service lazily, once, on first use, and reports whether an account is signed
 * in and whether given ids belong to it.
 */
package com.taptap.sdk.profile.internal.utils

import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager

object LoginHelper {

    private val loginServiceDelegate = lazy {
        ServiceManager.getService(LoginService::class.java)
    }

    fun getLoginService(): LoginService? = loginServiceDelegate.value

    fun isLogin(): Boolean = getLoginService()?.getCurrentTapAccount() != null

    /**
     * At least one id must be non-empty, and a match on either the open id or the union id is
     * enough.
     */
    fun isPlayerSelf(openId: String = "", unionId: String = ""): Boolean = (openId.isNotEmpty()
            || unionId.isNotEmpty()) && (openId == getLoginService()?.getCurrentTapAccount()?.getOpenId()
            || unionId == getLoginService()?.getCurrentTapAccount()?.getUnionId())
}

/*
 * Wraps the login service, fetched lazily from ServiceManager. It gives the login state, reads the
 * open id from the account JSON string and starts a login that asks for the basic_info scope.
 */
package com.taptap.payment.protocol.utils

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import org.json.JSONObject

object TapPaymentLoginUtils {

    private val loginService: LoginService by lazy {
        ServiceManager.getService(LoginService::class.java) as LoginService
    }

    /**
     * A null or blank account counts as logged out.
     */
    fun hasLogin() = loginService.getAccount()?.isNotBlank() ?: false

    fun getOpenId(): String {
        val account = loginService.getAccount() ?: return ""
        return try {
            // optString gives an empty string when the key is missing; malformed JSON is reported
            // and also yields an empty string.
            JSONObject(account).optString(OPEN_ID_PARAMS_KEY)
        } catch (e: Exception) {
            e.report()
            ""
        }
    }

    fun login(activity: Activity, loginCallback: TapTapCallback<String>) {
        loginService.loginWithScopes(activity, arrayOf("basic_info"), loginCallback, String::class.java)
    }

    const val OPEN_ID_PARAMS_KEY = "openid"
}

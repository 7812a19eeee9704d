// Stand-in for the vendor SDK's sign-in (outside code, not served): one local account, made with
// random ids and MAC tokens on the first login call and kept in the key-value store; a login call
// signs it in and tells the registered callbacks (200001).
package com.taptap.sdk.login

import android.app.Activity
import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.utils.KVUtil
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.startup.task.InitializeTask
import kotlinx.serialization.Serializable
import org.json.JSONObject
import java.util.UUID

@Serializable
class AccessToken(val kid: String, val macKey: String, val tokenType: String = "mac", val macAlgorithm: String = "hmac-sha-1")

fun interface TapTapLoginCallback {
    fun onLoginStatusChange(loginStatus: Int)
}

object TapTapLogin {
    private const val KEY = "tap_login_account"
    private val callbacks = mutableListOf<TapTapLoginCallback>()

    @JvmStatic
    fun getCurrentTapAccount(): TapTapAccount? {
        val json = KVUtil.getString(KEY)?.let { JSONObject(it) } ?: return null
        fun token(name: String) = json.getJSONObject(name).let { AccessToken(it.getString("kid"), it.getString("mac_key")) }
        return TapTapAccount(json.getString("openid"), json.getString("unionid"), token("access_token"), token("sdk_token"))
    }

    internal fun accountJson(): String? = KVUtil.getString(KEY)

    internal fun login(): TapTapAccount {
        if (KVUtil.getString(KEY) == null) {
            fun token() = JSONObject().put("kid", UUID.randomUUID().toString()).put("mac_key", UUID.randomUUID().toString())
            val clientId = TapTapKit.sdkOptions.clientId
            KVUtil.putString(KEY, JSONObject()
                .put("openid", "$clientId-${UUID.randomUUID()}")
                .put("unionid", UUID.randomUUID().toString())
                .put("access_token", token())
                .put("sdk_token", token())
                .toString())
        }
        callbacks.toList().forEach { it.onLoginStatusChange(200001) }
        return getCurrentTapAccount()!!
    }

    internal fun register(callback: TapTapLoginCallback) {
        callbacks += callback
    }
}

class LoginServiceImpl : LoginService {
    override fun getAccount(): String? = TapTapLogin.accountJson()

    override fun getCurrentTapAccount(): TapTapAccount? = TapTapLogin.getCurrentTapAccount()

    /**
     * activity and scopes go unused, and every call signs in at once and ends in onSuccess, with
     * no authorization screen; the TapTap SDK's login instead asks the user to authorize in
     * TapTap, and the user can cancel.
     */
    override fun <T> loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<T>, type: Class<T>) {
        val account = TapTapLogin.login()
        callback.onSuccess(type.cast(if (type == String::class.java) TapTapLogin.accountJson() else account))
    }

    override fun registerTapLoginCallback(callback: TapTapLoginCallback) = TapTapLogin.register(callback)
}

/** The login module's start task: the other modules' tasks depend on it. */
class LoginInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        // Nothing to prepare: the account lives in the key-value store, ready once TapTapKit is set.
    }
}

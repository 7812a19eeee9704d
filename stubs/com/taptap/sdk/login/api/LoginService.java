// Stand-in for the vendor SDK's sign-in service (outside code, not served). Java, so Kotlin can
// call both getCurrentTapAccount() and currentTapAccount.
package com.taptap.sdk.login.api;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLoginCallback;
import com.taptap.sdk.servicemanager.ServiceManager;

public interface LoginService extends ServiceManager.Service {
    /** The signed-in account as JSON (openid, unionid, …), or null. */
    String getAccount();

    TapTapAccount getCurrentTapAccount();

    <T> void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<T> callback, Class<T> type);

    void registerTapLoginCallback(TapTapLoginCallback callback);
}

/*
 * Maps a failed user anti-config request to exactly one outcome. An expired token raises
 * notification 9001. A server or no-host error with a cached config reuses that config as a
 * success. Anything else fails the callback.
 */
package com.taptap.sdk.compliance.api

import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.compliance.internal.TapComplianceInternal
import com.taptap.sdk.compliance.internal.TapComplianceSettings
import com.taptap.sdk.compliance.model.UserModel
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.isNoHostError
import com.taptap.sdk.kit.internal.extensions.isServerError
import com.taptap.sdk.kit.internal.extensions.isTokenExpired

internal fun userAntiConfigFailure(
  throwable: Throwable,
  callback: TapTapCallback<UserAntiConfig>?
) {
  val cached = TapComplianceSettings.getCachedUserAntiConfig()
  // The token check takes precedence over the cache fallback. In that branch the callback receives
  // neither onSuccess nor onFail.
  if (throwable.isTokenExpired()) {
    TapComplianceInternal.notifyMessageInternal(9001)
  } else if ((throwable.isServerError() || throwable.isNoHostError()) && cached != null) {
    // fall back to the cached config
    UserModel.updateUserAntiConfig(cached)
    callback?.onSuccess(cached)
  } else {
    callback?.onFail(TapTapException("fetch user anti config error, detail=$throwable"))
  }
}

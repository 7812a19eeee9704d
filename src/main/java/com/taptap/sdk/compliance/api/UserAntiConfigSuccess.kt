/*
 * Forwards a successfully fetched user anti-config to the callback, and does nothing when the
 * callback is null.
 */
package com.taptap.sdk.compliance.api

import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.kit.internal.callback.TapTapCallback

internal fun userAntiConfigSuccess(
  config: UserAntiConfig,
  callback: TapTapCallback<UserAntiConfig>?
) {
  callback?.onSuccess(config)
}

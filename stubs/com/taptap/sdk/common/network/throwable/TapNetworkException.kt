// Stand-in for the vendor SDK's network error (outside code, not served).
package com.taptap.sdk.common.network.throwable

import com.taptap.sdk.kit.internal.bean.TapHttpResponseError
import java.io.IOException

class TapNetworkException(val err: TapHttpResponseError) : IOException(err.msg)

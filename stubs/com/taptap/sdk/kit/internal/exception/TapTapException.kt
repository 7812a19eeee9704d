// Stand-in for the vendor SDK's exceptions (outside code, not served).
package com.taptap.sdk.kit.internal.exception

open class TapTapException(message: String?) : Exception(message)

class TapSdkNotInitializedException(message: String) : TapTapException(message)

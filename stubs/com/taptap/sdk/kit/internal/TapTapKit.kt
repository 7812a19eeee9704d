// Stand-in for the vendor SDK's global state (outside code, not served): the context and the
// options that TapTapSdk.init was given. isRND is the setting tap.rnd (dev servers).
package com.taptap.sdk.kit.internal

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions

object TapTapKit {
    lateinit var context: Context
    lateinit var sdkOptions: TapTapSdkOptions

    fun isRND(): Boolean = java.lang.Boolean.getBoolean("tap.rnd")
}

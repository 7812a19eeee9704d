// Stand-in for the vendor SDK's language helper (outside code, not served): the options'
// preferred language, else the device's.
package com.taptap.sdk.kit.internal.utils.localize

import android.content.Context
import android.content.res.Configuration
import com.taptap.sdk.kit.internal.TapTapKit
import java.util.Locale

object TapLocalizeUtil {
    fun getPreferredLanguage(): Locale =
        runCatching { TapTapKit.sdkOptions.preferredLanguage }.getOrNull() ?: Locale.getDefault()

    fun wrapperContext(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(getPreferredLanguage())
        return context.createConfigurationContext(config)
    }
}

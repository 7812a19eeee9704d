// Stand-in for the vendor SDK's start options (outside code, not served).
package com.taptap.sdk.initializer.api.option

import android.content.pm.ActivityInfo
import com.taptap.sdk.initializer.api.model.RegionType
import java.util.Locale

class TapTapSdkOptions @JvmOverloads constructor(
    var clientId: String,
    var clientToken: String,
    var region: RegionType = RegionType.CN,
    var preferredLanguage: Locale = Locale.getDefault(),
    var enableLog: Boolean = false,
    var screenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
)

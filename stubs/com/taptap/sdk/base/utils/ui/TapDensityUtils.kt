// Stand-in for the vendor SDK's density helper (outside code, not served).
package com.taptap.sdk.base.utils.ui

import android.content.res.Resources

object TapDensityUtils {
    fun getDip(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

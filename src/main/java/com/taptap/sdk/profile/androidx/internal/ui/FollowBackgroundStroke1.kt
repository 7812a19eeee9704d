/*
 * Styles a stroke 1F wide, passed through toPx, in the common gray_01 color; the color is resolved
 * from the stored context on every invoke.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import androidx.core.content.ContextCompat
import com.taptap.sdk.common.R as CommonResources
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStroke
import com.taptap.sdk.kit.internal.extensions.toPx

internal class FollowBackgroundStroke1(

    private val context: Context

) : (KStroke) -> Unit {

    override fun invoke(stroke: KStroke) {
        stroke.width = 1F.toPx()
        stroke.color = ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_gray_01)
    }
}

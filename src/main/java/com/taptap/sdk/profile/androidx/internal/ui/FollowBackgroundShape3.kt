/*
 * Fills a gradient drawable with solid primary blue and rounds it with FollowBackgroundCorners3;
 * unlike the other two shapes it sets no stroke.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import androidx.core.content.ContextCompat
import com.taptap.sdk.common.R as CommonResources
import com.taptap.sdk.components.androidx.kdrawable.KGradientDrawable

internal class FollowBackgroundShape3(

    private val context: Context

) : (KGradientDrawable) -> Unit {

    override fun invoke(shapeDrawable: KGradientDrawable) {
        // The color is resolved from the stored context each time the shape is configured.
        shapeDrawable.solidColor = (
            ContextCompat.getColor(
                context,
                CommonResources.color.tap_sdk_common_primary_tap_blue
            )
        )
        shapeDrawable.corners(FollowBackgroundCorners3)
    }
}

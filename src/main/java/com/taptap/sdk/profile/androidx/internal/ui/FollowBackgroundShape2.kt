/*
 * Outlines a gradient drawable with the gray stroke from FollowBackgroundStroke2 and the 18F
 * rounded corners from FollowBackgroundCorners2, and gives it no fill color.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import com.taptap.sdk.components.androidx.kdrawable.KGradientDrawable

internal class FollowBackgroundShape2(

    private val context: Context

) : (KGradientDrawable) -> Unit {

    override fun invoke(shapeDrawable: KGradientDrawable) {
        shapeDrawable.stroke(FollowBackgroundStroke2(context))
        shapeDrawable.corners(FollowBackgroundCorners2)
    }
}

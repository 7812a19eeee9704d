/*
 * Sets the corner radius to 18F, passed through toPx; FollowBackgroundShape2 applies these
 * corners.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.components.androidx.kdrawable.corners.KCorners
import com.taptap.sdk.kit.internal.extensions.toPx

internal object FollowBackgroundCorners2 : (KCorners) -> Unit {

    override fun invoke(corners: KCorners) {
        corners.radius = 18F.toPx().toFloat()
    }
}

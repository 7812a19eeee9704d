/*
 * Two drawable factories for group rows. Each call builds a new solid-color shape from the
 * fragment's context.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.taptap.sdk.common.R
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable

/** Background of the selected group row. */
internal class FilterSelectedStateLambda(private val fragment: AndroidxLeaderboardFilterDialogFragment) : () -> Drawable {
    /**
     * requireContext throws if the fragment is not attached when this is called.
     */
    override fun invoke(): Drawable = shapeDrawable {
        solidColor = ContextCompat.getColor(fragment.requireContext(), R.color.tap_sdk_common_gray_08)
    }
}

/** Background of the other group rows. */
internal class FilterDefaultStateLambda(private val fragment: AndroidxLeaderboardFilterDialogFragment) : () -> Drawable {
    override fun invoke(): Drawable = shapeDrawable {
        solidColor = ContextCompat.getColor(fragment.requireContext(), android.R.color.white)
    }
}

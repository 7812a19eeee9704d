// Stand-in for the vendor SDK's colour and overlay helpers (outside code, not served).
package com.taptap.sdk.common.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView

object ColorUtils {
    /** "#RRGGBB", "#AARRGGBB", "0xRRGGBB" or bare hex; 0 (transparent) when not a colour. */
    fun parseColor(text: String?): Int =
        runCatching { Color.parseColor("#" + text.orEmpty().trim().removePrefix("#").removePrefix("0x")) }.getOrDefault(0)
}

object GradientOverlayUtils {
    enum class GradientDirection(val orientation: GradientDrawable.Orientation) {
        TOP_TO_BOTTOM(GradientDrawable.Orientation.TOP_BOTTOM),
        BOTTOM_TO_TOP(GradientDrawable.Orientation.BOTTOM_TOP),
    }

    /** Lays a [color] gradient from [startAlpha] to [endAlpha] over the image, as its foreground. */
    fun addGradientOverlay(
        view: ImageView, color: Int, startAlpha: Float, endAlpha: Float, direction: GradientDirection, cornerRadius: Int
    ) {
        fun alpha(a: Float) = Color.argb((a * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
        view.foreground = GradientDrawable(direction.orientation, intArrayOf(alpha(startAlpha), alpha(endAlpha))).apply {
            this.cornerRadius = cornerRadius.toFloat()
        }
    }
}

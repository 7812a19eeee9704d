/*
 * Screen and keyboard helpers for checkout views: sizes in pixels, density conversion, and
 * detecting or hiding the soft keyboard.
 */
package com.taptap.payment.checkout.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

object DensityUtils {
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Uses the system density rather than a context's resources.
     */
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /**
     * The result is truncated: at density 2.75, 3 dp gives 8.25, which becomes 8.
     */
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat()).toInt()
}

object KeyboardUtil {
    /** The visible frame is shorter than the screen by more than a fifth while the keyboard is up. */
    fun isSoftShowing(activity: Activity): Boolean {
        val root = activity.window.decorView
        val rect = Rect()
        root.getWindowVisibleDisplayFrame(rect)
        // With a root height of 2000 and a frame bottom of 1300, the gap of 700 exceeds 400, so
        // the keyboard counts as showing.
        return root.height - rect.bottom > root.height / 5
    }

    fun hideSoftInput(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}

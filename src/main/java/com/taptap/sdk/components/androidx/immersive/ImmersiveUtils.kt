package com.taptap.sdk.components.androidx.immersive

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * One call that lays the window out edge to edge and hides both system bars.
 */
object ImmersiveUtils {
    /**
     * Applying Immersive Settings
     */
    fun applyImmersiveSettgings(window: Window) {
        // Using short sides for window layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, content may extend into the display cutout on the short edges. The
            // params are assigned back so the change takes effect.
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        // Setting the properties of a window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            /**
             * This method, WindowCompat, controls the content area of the application window
             * Whether it overlaps with the status bar and the navigation bar. It mainly controls whether to make the border-to-border mode
             */
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Hide the status bar and navigation bar, they reappear transiently on swipe
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            // On API 30 and later, both bars are hidden through the insets controller.
            insetsController.hide(WindowInsetsCompat.Type.statusBars())
            insetsController.hide(WindowInsetsCompat.Type.navigationBars())
            // A swipe shows the bars briefly, and they hide again without any app code.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            // Below API 30, the legacy flags are used instead. Transparent bar colours stop a
            // briefly shown bar from painting a solid strip over content.
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        // IMMERSIVE_STICKY gives the same swipe-to-peek behaviour as the newer
                        // branch.
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }
}

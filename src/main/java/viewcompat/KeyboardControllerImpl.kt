package viewcompat

import android.view.View

/** The soft-keyboard controller of a view (API 30 on). */
class KeyboardControllerImpl(@JvmField val kind: Int, @JvmField var view: View?)

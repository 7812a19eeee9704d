package u

/** ConstraintLayout's layout params under the name its callers use. */
typealias ConstraintParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams

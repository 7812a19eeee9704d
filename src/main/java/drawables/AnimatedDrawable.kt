package drawables

typealias AnimatedDrawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

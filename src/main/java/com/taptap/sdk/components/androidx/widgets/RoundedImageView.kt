/*
 * Rebuilds a rounded-rectangle clip path from the current size on every draw. The radius is read
 * once from the layout attributes.
 */
package com.taptap.sdk.components.androidx.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.taptap.sdk.components.androidx.R

/**
 * An ImageView clipped to rounded corners of app:cornerRadius. The corner type picks the corners:
 * 0 all, 1 the top two, 2 the bottom two.
 */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var cornerRadius: Float
    private var cornerType = 0
    private val path = Path()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView)
        // Without the attribute the radius is 0 and nothing is rounded.
        cornerRadius = array.getDimension(R.styleable.RoundedImageView_cornerRadius, 0f)
        array.recycle()
    }

    /**
     * Any value other than 1 or 2 rounds all four corners.
     */
    fun setCornerType(type: Int) {
        cornerType = type
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = cornerRadius
        val top = if (cornerType == 2) 0f else r
        val bottom = if (cornerType == 1) 0f else r
        path.reset()
        // The radii run as x,y pairs for top-left, top-right, bottom-right and bottom-left. For
        // example, type 1 with r 8 gives 8,8,8,8,0,0,0,0.
        path.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom),
            Path.Direction.CW
        )
        // save and restore keep the clip limited to this view's drawing.
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}

/*
 * Item decoration that reserves a gap after every row and, for lists using a vertical
 * LinearLayoutManager, paints that gap with a rectangle of the given color. Horizontal lists and
 * other layout managers get a right-hand gap but nothing drawn.
 */
package com.taptap.payment.checkout.page.checkout.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taptap.payment.checkout.utils.DensityUtils

/**
 * 线性 布局 DIVIDER
 */
internal class TapLinearItemDecoration(
	@JvmField val color: Int //默认的 分割线 颜色
) : RecyclerView.ItemDecoration() {

	/**
	 * toInt truncates the converted value, so for example a 1.5 px result becomes 1.
	 */
	private val dividerWidthPx = DensityUtils.dpToPx(0.5f).toInt()
	private val dividerPaint by lazy {
		Paint(Paint.ANTI_ALIAS_FLAG).apply {
			// The labelled this is needed because inside apply a plain color would refer to the
			// Paint's own property.
			color = this@TapLinearItemDecoration.color
		}
	}

	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {

		if (isVerticalOrientation(parent)) {
			outRect.bottom = dividerWidthPx
		} else {
			outRect.right = dividerWidthPx
		}
	}

	override fun onDraw(
		c: Canvas,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		when {
			isVerticalOrientation(parent) -> {
				drawVertical(
					c,
					parent,
					state
				)
			}
		}
	}

	private fun isVerticalOrientation(parent: RecyclerView): Boolean {
		// A layout manager that is not a LinearLayoutManager yields null here, which counts as not
		// vertical.
		return (parent.layoutManager as? LinearLayoutManager)?.orientation == LinearLayoutManager.VERTICAL
	}

	private fun drawVertical(
		c: Canvas,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		val right = parent.width
		for (i in 0 until parent.childCount) {
			val child = parent.getChildAt(i)
			val holder = parent.getChildViewHolder(child)
			// The view-all row still gets the gap from getItemOffsets, but no line is drawn under
			// it.
			if (holder.itemViewType != PaymentMethodAdapter.TYPE_PAYMENT_VIEW_ALL_CHANNEL) {
				val top = child.bottom
				val bottom = top + dividerWidthPx
				c.drawRect(
					0f,
					top.toFloat(),
					right.toFloat(),
					bottom.toFloat(),
					dividerPaint
				)
			}
		}
	}
}

/*
 * Builds a PopupWindow whose content comes from an AbstractDelegate. The Builder gathers Params,
 * the builder constructor unpacks them, and initialize inflates the view, wraps it in a ViewHolder
 * and applies the window settings. The delegate is called in a fixed order: onCreateView, then
 * onCreateHolder, then onBindHolder after width, height, touch and focus are set. ViewHolder
 * caches looked-up child views by id.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

class CommonPopupWindow private constructor(
    private val context: Context,
    private val delegate: AbstractDelegate,
    private val windowHeight: Int?,
    private val windowWidth: Int?,
    private val outsideTouchable: Boolean = true,
    private val touchable: Boolean = true,
    private val focusable: Boolean = true
) : PopupWindow() {

    class ViewHolder(val containerView: View) {
        private val viewArray = SparseArray<View>()

        fun context(): Context {
            return containerView.context
        }

        /**
         * 可空的view获取方式
         */
        fun <T> getView(id: Int): T {
            // A lookup that returns null is stored as null, so it is repeated on the next call. A
            // view that was found is reused from the cache.
            if (viewArray[id] == null) {
                viewArray.put(id, containerView.findViewById<View>(id))
            }
            // The cast is unchecked, so a wrong type argument fails where the result is used, not
            // here.
            return viewArray[id] as T
        }

        fun setImageResource(id: Int, resourceId: Int) {
            getView<ImageView>(id).setImageResource(resourceId)
        }

        fun setText(id: Int, text: CharSequence) {
            getView<TextView>(id).text = text
        }

        fun visible(id: Int, predicate: () -> Boolean) {
            // When the predicate is false the view becomes GONE, so it gives up its layout space
            // instead of only becoming invisible.
            getView<View>(id).visibility = if (predicate.invoke()) View.VISIBLE else View.GONE
        }
    }

    data class Params(
        val view: View? = null,
        val width: Int? = null,
        val height: Int? = null,
        val outsideTouchable: Boolean = true,
        val touchable: Boolean = true,
        val focusable: Boolean = true,
        val delegate: AbstractDelegate? = null
    )

    class Builder(internal val context: Context) {
        /**
         * Params is immutable, so each setter replaces it with a copy. outsideTouchable, touchable
         * and focusable have no setters here and keep their true defaults.
         */
        internal var params = Params()

        fun setDelegate(delegate: AbstractDelegate) = apply {
            params = params.copy(
                delegate = delegate
            )
        }

        fun setWidth(width: Int) = apply {
            params = params.copy(
                width = width
            )
        }

        fun setHeight(height: Int) = apply {
            params = params.copy(
                height = height
            )
        }

        fun build(): CommonPopupWindow {
            return CommonPopupWindow(this)
        }
    }

    /**
     * If no delegate was set, checkNotNull throws IllegalStateException, so setDelegate must be
     * called before build.
     */
    constructor(builder: Builder) : this(
        context = checkNotNull(builder.context),
        delegate = checkNotNull(builder.params.delegate),
        windowHeight = builder.params.height,
        windowWidth = builder.params.width,
        outsideTouchable = builder.params.outsideTouchable,
        touchable = builder.params.touchable,
        focusable = builder.params.focusable
    ) {

        initialize()
    }

    private fun initialize() {
        val inflater = LayoutInflater.from(context)
        val view = delegate.onCreateView(inflater)
        val holder = ViewHolder(view)
        delegate.onCreateHolder(holder)
        contentView = holder.containerView
        // A null width or height leaves the PopupWindow's own value unchanged.
        windowWidth?.let {
            width = it
        }
        windowHeight?.let {
            height = it
        }
        // 是否点击外部可以销毁
        isOutsideTouchable = outsideTouchable
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = focusable
        isTouchable = touchable

        delegate.onBindHolder(holder)
    }
}

/*
 * Builds a themed AppCompat dialog whose content comes from a delegate held in Params. In
 * onCreate, the delegate inflates a view, the view is wrapped in a ViewHolder and set as content,
 * and the delegate then binds it with the extras Bundle. show sizes, positions and dims the window
 * from the same Params, and dismiss tells the delegate its view is gone. A delegate must be set
 * before onCreate or dismiss run, or checkNotNull throws.
 */
package com.taptap.sdk.components.androidx.dialog

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.taptap.sdk.components.androidx.R

class CommonDialog : AppCompatDialog {

    val params: Params

    constructor(context: Context, params: Params): this(
        context,
        R.style.com_taptap_sdk_ui_common_dialog,
        params
    )

    constructor(
        context: Context,
        themesResId: Int,
        params: Params
    ): super(context, themesResId) {
        this.params = params
    }

    /**
     * Only Builder.build reaches this constructor, and the theme is taken from the Params, so
     * setParams decides both the theme and the content.
     */
    private constructor(builder: Builder): this(
        builder.context,
        builder.params.themesResId,
        builder.params
    )

    /**
     * Runs from show, after onCreate has set the content. A null width or height becomes
     * MATCH_PARENT, so a Params() with no sizes gives a full-window dialog dimmed by 0.5.
     */
    private fun applyWindowStyle(window: Window?) {
        window?.let {
            it.setGravity(params.gravity)
            it.attributes.apply {
                width = params.width ?: WindowManager.LayoutParams.MATCH_PARENT
                height = params.height ?: WindowManager.LayoutParams.MATCH_PARENT
                params.anim?.let { anim -> it.setWindowAnimations(anim) }
                dimAmount = params.dimAmount
                // setAttributes is what makes the window apply the changed width, height and
                // dimAmount fields.
                it.attributes = this
            }
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The delegate is told after the base dismiss, and a null delegate throws
        // IllegalStateException here, after the dialog is already gone.
        checkNotNull(params.delegate).onViewDestroyed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters here: the holder exists before setContentView, and binding runs last, so
        // the delegate sees a dialog whose content and cancel flags are already set.
        checkNotNull(params.delegate).let { delegate ->
            val view = delegate.onCreateView(layoutInflater)
            val holder = ViewHolder(view)
            delegate.onCreateViewHolder(holder)
            setContentView(holder.containerView)
            setCanceledOnTouchOutside(params.cancelableOutside)
            setCancelable(params.cancelable)
            delegate.onBindHolder(this, holder, params.extras)
        }
    }

    override fun show() {
        super.show()
        applyWindowStyle(window)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    data class Params(
        val delegate: AbstractDelegate? = null,
        val themesResId: Int = R.style.com_taptap_sdk_ui_common_dialog,
        val width: Int? = null,
        val height: Int? = null,
        val gravity: Int = Gravity.CENTER,
        val cancelable: Boolean = false,
        val cancelableOutside: Boolean = false,
        val anim: Int? = null,
        val dimAmount: Float = 0.5f,
        val extras: Bundle = Bundle()
    ) {

        /**
         * Changes the existing extras Bundle in place and carries that same instance into the
         * copy, so earlier Params sharing it also see the key. Values of any type not listed, such
         * as a List, are skipped with no error. A String matches its own branch before it can
         * reach CharSequence.
         */
        fun put(key: String, value: Any): Params {
            return copy(extras = extras.apply {
                when (value) {
                    is Int -> putInt(key, value)
                    is String -> putString(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                    is Double -> putDouble(key, value)
                    is Short -> putShort(key, value)
                    is Byte -> putByte(key, value)
                    is Char -> putChar(key, value)
                    is CharSequence -> putCharSequence(key, value)
                    is Bundle -> putBundle(key, value)
                }
            })
        }

    }

    interface PositiveListener {
        fun onPositive(dialog: CommonDialog)
    }

    interface NegativeListener {
        fun onNegative(dialog: CommonDialog)
    }

    /**
     * setParams replaces the whole Params at once; this builder has no per-field setters.
     */
    class Builder constructor(val context: Context) {

        var params: Params = Params()
            private set

        fun setParams(params: Params): Builder = apply {
            this.params = params
        }

        fun build(): CommonDialog = CommonDialog(this)

    }

    class ViewHolder (val containerView: View) {

        // Views looked up by id, cached after the first lookup
        private val viewArray = SparseArray<View>()

        fun context(): Context {
            return containerView.context
        }

        /**
         * The cast to T is unchecked, so asking for the wrong view type fails with
         * ClassCastException at the caller. When findViewById finds nothing, null is stored, the
         * null check misses again, and each call repeats the lookup.
         */
        fun <T> getView(id: Int): T {
            if (viewArray.get(id) == null) {
                viewArray.put(id, containerView.findViewById(id))
            }
            return viewArray.get(id) as T
        }

        fun setImageResource(id: Int, resId: Int) {
            getView<ImageView>(id).setImageResource(resId)
        }

        fun setText(id: Int, text: CharSequence) {
            getView<TextView>(id).text = text
        }

        fun visible(id: Int, predicate: () -> Boolean) {
            // Uses GONE, not INVISIBLE, so a hidden view also gives up its layout space.
            getView<View>(id).visibility = if (predicate()) View.VISIBLE else View.GONE
        }

    }

}

/*
 * Fills its parent and switches between a looping Lottie loading animation, a retry view and the
 * normal content. Callers drive it through switchState, which maps each PageState to one private
 * show method. Each show method first sets the visibility of every direct child and then sets the
 * loading and retry views. setRetryListener wires the retry click. The animation is cancelled on
 * detach and whenever the widget leaves the loading state.
 */
package com.taptap.payment.checkout.page.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.taptap.payment.checkout.R

class LoadingWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * With attachToRoot true, inflate returns this widget itself, so the lookups below search the
     * layout that was just added to it.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.tc_loading_widget_layout, this, true)

    private val refresh: TextView = rootView.findViewById<TextView>(R.id.retry)!!
    private val loading: LottieAnimationView = rootView.findViewById<LottieAnimationView>(R.id.loading)!!

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // With infinite repeats, the animation plays until showFailed, showCompleted or detach
        // cancels it.
        loading.repeatCount = LottieDrawable.INFINITE
    }

    override fun onDetachedFromWindow() {
        loading.cancelAnimation()
        super.onDetachedFromWindow()
    }

    private fun showLoading() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: throw IndexOutOfBoundsException()
            child.visibility = GONE
        }

        loading.playAnimation()
        loading.visibility = VISIBLE
        refresh.visibility = GONE
    }

    private fun showFailed() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: throw IndexOutOfBoundsException()
            child.visibility = GONE
        }
        loading.cancelAnimation()
        loading.visibility = GONE
        refresh.visibility = VISIBLE
    }

    /**
     * Makes every direct child VISIBLE again, including those hidden by an earlier state, and then
     * hides only the loading and retry views.
     */
    private fun showCompleted() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: throw IndexOutOfBoundsException()
            child.visibility = VISIBLE
        }
        loading.cancelAnimation()
        loading.visibility = GONE
        refresh.visibility = GONE
    }

    fun setRetryListener(listener: () -> Unit) {
        refresh.setOnClickListener {
            listener.invoke()
        }
    }

    fun switchState(pageState: PageState) {
        when (pageState) {
            is PageState.Loading -> showLoading()
            is PageState.Failed -> showFailed()
            is PageState.Completed -> showCompleted()
        }
    }

    sealed class PageState {
        object Loading : PageState()

        object Failed : PageState()

        object Completed : PageState()
    }
}

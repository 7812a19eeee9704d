/*
 * Base fragment that reports page views and element exposures. A PageTracker observes the
 * lifecycle and is told about hidden-state changes, while subclasses register ElementTrackers for
 * their views from initElementTrackers. After resume or un-hiding, a posted task waits a further
 * 200 ms, then asks every element tracker to check visibility and report. Pausing or hiding resets
 * the trackers so the next showing can report again. The tracker list is cleared when the view is
 * destroyed and refilled on the next onViewCreated, so each view instance gets its own trackers.
 */
package com.taptap.sdk.profile.androidx.internal.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.profile.androidx.internal.track.tracker.ElementTracker
import com.taptap.sdk.profile.androidx.internal.track.tracker.PageTracker
import com.taptap.sdk.profile.internal.extension.uiStyle

/**
 * Profile Fragment 基类，提供可见性跟踪能力
 * 子类需要：
 * 1. 在 initElementTrackers() 中注册需要跟踪的元素
 */
abstract class BaseProfileFragment : Fragment() {

    private val elementTrackers = mutableListOf<ElementTracker>()
    private var isFirstShown = true

    /**
     * 页面追踪器
     */
    private val pageTracker by lazy {
        // Lazy creation defers reading the abstract trackPage and open trackCtxMap until onCreate,
        // after subclass construction has set them.
        PageTracker(
            trackPage,
            trackCtxMap
        )
    }

    /**
     * 页面标识
     */
    abstract val trackPage: String

    /**
     * 自定义页面 ctx 值
     */
    open val trackCtxMap: Map<String, String> = mutableMapOf(
        "ui_style_type" to uiStyle
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on each attach, before onCreate and before any view exists.
        registerObservers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(pageTracker)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initElementTrackers()
    }

    override fun onResume() {
        super.onResume()
        // The post runs the check after work already queued on the view, and
        // checkAllElementsVisibility then waits another 200 ms before judging visibility.
        view?.post {
            checkAllElementsVisibility()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding clears element exposures and showing rechecks them, so elements are reported
        // again each time the fragment reappears.
        pageTracker.setFragmentVisible(!hidden)
        if (!hidden) {
            view?.post {
                checkAllElementsVisibility()
            }
        } else {
            resetAllElementExposures()
        }
    }

    override fun onPause() {
        super.onPause()
        isFirstShown = false
        // Clearing exposures here lets the next onResume report the same elements again.
        resetAllElementExposures()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The trackers hold the old views; onViewCreated registers them again for the new view.
        elementTrackers.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        pageTracker.reset()
        elementTrackers.clear()
    }

    private fun resetAllElementExposures() {
        elementTrackers.forEach { it.reset() }
    }

    /**
     * 注册观察者
     */
    open fun registerObservers() {
        // Default implementation
    }

    /**
     * 初始化元素追踪器
     */
    open fun initElementTrackers() {
        // Default implementation
    }

    /**
     * 注册元素追踪器
     */
    fun registerElementTracker(
        view: View,
        page: String,
        objType: String = "",
        ctxMap: Map<String, String> = mutableMapOf(),
        extraMap: Map<String, String> = mutableMapOf()
    ) {
        // No duplicate check: registering the same view twice adds a second tracker for it.
        elementTrackers.add(
            ElementTracker(
                view,
                page,
                objType,
                ctxMap,
                extraMap
            )
        )
    }

    private fun checkAllElementsVisibility() {
        // If the fragment has no view at call time, nothing is scheduled; the list is read when
        // the delayed task runs, so trackers added in the meantime are included.
        view?.postDelayed({
            elementTrackers.forEach { it.checkVisibilityAndReport() }
        }, 200)
    }

    companion object {
        /** Entry points for ProfileFragmentRunnable: the visibility check, as onResume and onHiddenChanged post it. */
        @JvmStatic
        fun invokeVisibilityCheck(fragment: BaseProfileFragment) = fragment.elementTrackers.forEach { it.checkVisibilityAndReport() }

        @JvmStatic
        fun invokeResumeCheck(fragment: BaseProfileFragment) = fragment.checkAllElementsVisibility()

        @JvmStatic
        fun invokeHiddenChangedCheck(fragment: BaseProfileFragment) = fragment.checkAllElementsVisibility()
    }
}

/*
 * Measures how long a page is really on screen and reports it. As a lifecycle observer it receives
 * resume, pause and destroy, and setFragmentVisible adds a second condition. updateTrackingState
 * starts a span only while both hold, together with the foreground flag, sending "page_view" when
 * the span starts and "pageTime" with its length when it ends. Every event is skipped when page is
 * empty, but the tracking flags still change.
 */
package com.taptap.sdk.profile.androidx.internal.track.tracker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.taptap.sdk.kit.internal.http.TapTime
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

import java.util.LinkedHashMap

/**
 * 页面停留时间追踪器
 * 基于LifecycleObserver实现，只统计真实停留时间（resume状态）
 */
internal class PageTracker(
    private val page: String,
    private val ctxMap: Map<String, String> = LinkedHashMap()
) : LifecycleEventObserver {
    
    private var isResumed = false
    private var isTracking = false
    private var startTimeMillis: Long = 0L
    private var isFragmentVisible = true
    private var isAppInForeground = true
    /**
     * Stays true until the first span ends, so the first page_view and the first pageTime carry
     * is_resume "0" and all later ones carry "1".
     */
    private var isFirstShown = true

    /**
     * 上报曝光事件
     */
    private fun reportExposure() {
        if (page.isEmpty()) return
        
        DefaultTrackEvent.Builder("page_view")
            .page(page)
            .apply {
                ctxMap.forEach { (key, value) -> putCtx(key, value) }
                // 添加是否为恢复状态标识
                putCtx("is_resume", if (isFirstShown) "0" else "1")
            }
            .build()
            .submit()
    }

    /**
     * 上报页面停留事件
     */
    private fun reportSessionDuration(durationMillis: Long) {
        if (page.isEmpty()) return
        
        DefaultTrackEvent.Builder("pageTime")
            .page(page)
            .apply {
                ctxMap.forEach { (key, value) -> putCtx(key, value) }
                putArgs("page_duration", durationMillis.toString())
                // 添加是否为恢复状态标识
                putCtx("is_resume", if (isFirstShown) "0" else "1")
            }
            .build()
            .submit()
    }

    /**
     * 开始追踪页面可见性
     */
    private fun startTracking() {
        isTracking = true
        startTimeMillis = TapTime.currentTimeInMillis
    }

    /**
     * 停止追踪页面可见性并上报时长
     */
    private fun stopTracking() {
        if (!isTracking) return
        isTracking = false
        
        // Example: started at 10000 ms and stopped at 13500 ms gives page_duration "3500".
        val duration = TapTime.currentTimeInMillis - startTimeMillis
        reportSessionDuration(duration)
        // Cleared only after the duration event is submitted, so the span that ends first still
        // reports is_resume "0".
        isFirstShown = false
    }

    /**
     * 更新追踪状态
     */
    private fun updateTrackingState() {
        val shouldTrack = isResumed && isFragmentVisible && isAppInForeground
        
        if (shouldTrack && !isTracking) {
            startTracking()
            reportExposure()
        } else if (!shouldTrack && isTracking) {
            stopTracking()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                isResumed = true
                // isResumed is stored even while the fragment is hidden, so a later
                // setFragmentVisible(true) can start tracking without waiting for another resume.
                if (isFragmentVisible) updateTrackingState()
            }
            Lifecycle.Event.ON_PAUSE -> {
                isResumed = false
                if (isFragmentVisible) updateTrackingState()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Ends a span that is still open at destruction so that its time is reported.
                if (isTracking) stopTracking()
            }
            else -> { /* 忽略其他生命周期事件 */ }
        }
    }
    
    /**
     * 重置状态（停止追踪并上报时长）
     */
    fun reset() {
        // Only closes the open span; isResumed and fragment visibility are kept, so the next
        // resume or visibility change starts a new span.
        if (isTracking) stopTracking()
    }

    /**
     * 设置Fragment可见性（用于Fragment可见性变化）
     */
    fun setFragmentVisible(isFragmentVisible: Boolean) {
        if (this.isFragmentVisible != isFragmentVisible) {
            this.isFragmentVisible = isFragmentVisible
            updateTrackingState()
        }
    }
}

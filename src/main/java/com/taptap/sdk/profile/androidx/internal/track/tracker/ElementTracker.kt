/*
 * Decides when one View counts as exposed and submits a single "view" event for it with the page,
 * object type, context and extra pairs it was built with. Callers poll checkVisibilityAndReport;
 * the first poll that finds the view visible sends the event and sets a flag that makes every
 * later poll return false without checking, until reset clears both flags.
 */
package com.taptap.sdk.profile.androidx.internal.track.tracker

import android.graphics.Rect
import android.view.View

import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

import java.util.LinkedHashMap

/**
 * 元素曝光追踪器
 * 
 * 基于可见性检测元素曝光，只针对View和ViewGroup进行曝光追踪。
 * 一次会话中每个View只曝光一次，页面/Fragment切换可重置状态。
 * 
 * @param element 要追踪的View元素
 * @param page 页面标识
 * @param objType 元素类型（可选，如button、ad、card等）
 * @param ctxMap 上下文参数键值对（可选）
 * @param extraMap 额外参数键值对（可选）
 */
internal class ElementTracker(
    private val element: View,
    private val page: String,
    private val objType: String = "",
    private val ctxMap: Map<String, String> = LinkedHashMap(),
    private val extraMap: Map<String, String> = LinkedHashMap()
) {
    /**
     * Once true, checkVisibilityAndReport returns at its first line, so no more events are sent
     * and isViewVisible stops being updated until reset.
     */
    private var hasReportedExposure = false
    private var isViewVisible = false

    /**
     * 检查元素是否可见（至少有1像素可见就算可见）
     */
    private fun isElementVisible(): Boolean {
        return element.run {
            // 检查是否已附加到窗口
            if (!isAttachedToWindow || !isShown) return false
            
            // 检查是否有可见区域（1像素即可）
            val rect = Rect()
            // getGlobalVisibleRect returns false when the view is fully clipped or scrolled off
            // screen, so a view that is attached and shown can still fail here.
            if (!getGlobalVisibleRect(rect)) return false
            
            // 检查尺寸（至少有1个像素）
            width * height > 0
        }
    }

    /**
     * 上报元素曝光事件
     */
    private fun reportElementExposure() {
        hasReportedExposure = true
        
        // 构建完整的曝光事件
        DefaultTrackEvent.Builder("view")
            .page(page)
            .objectType(objType)
            .apply {
                // 添加上下文参数
                ctxMap.forEach { (key, value) -> putCtx(key, value) }
                // 添加额外参数
                extraMap.forEach { (key, value) -> putExtras(key, value) }
            }
            .build()
            .submit()
    }

    /**
     * 检查元素可见性并上报曝光
     * @return true表示本次检查触发了曝光上报
     */
    fun checkVisibilityAndReport(): Boolean {
        if (hasReportedExposure) return false

        val currentlyVisible = isElementVisible()

        // Example: polls that see invisible, visible, visible return false, true, false; the third
        // stops at the hasReportedExposure check.
        return if (currentlyVisible && !isViewVisible) {
            // 元素从不可见变为可见，立即上报曝光
            isViewVisible = true
            reportElementExposure()
            true
        } else {
            // 更新可见性状态
            if (!currentlyVisible && isViewVisible) {
                isViewVisible = false
            }
            false
        }
    }

    /**
     * 重置状态（用于页面/Fragment切换）
     */
    fun reset() {
        hasReportedExposure = false
        isViewVisible = false
    }
}

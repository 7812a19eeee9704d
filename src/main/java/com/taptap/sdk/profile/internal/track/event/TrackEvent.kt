/*
 * Defines a tracking event as immutable TrackParams holding an action, page, object type and three
 * string maps, plus a coroutine scope and a submit() that implementations use to send them.
 */
package com.taptap.sdk.profile.internal.track.event

import kotlinx.coroutines.CoroutineScope

internal interface TrackEvent {

    val coroutineScope: CoroutineScope

    val trackParams: TrackParams

    fun submit()

    data class TrackParams constructor(
        // 触发事件的动作
        val action: String = "",
        val page: String = "",
        val objectType: String = "",
        // 自定义上下文信息
        val ctx: Map<String, String?> = emptyMap(),
        val extras: Map<String, String?> = emptyMap(),
        val args: Map<String, String?> = emptyMap()
    ) {
        // Applies the reducer to a copy of these params
        fun reduce(reducer: (TrackParams) -> TrackParams): TrackParams {
            return reducer(copy())
        }
    }
}

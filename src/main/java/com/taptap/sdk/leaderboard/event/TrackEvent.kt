/*
 * Declares a trackable event: immutable parameters, a coroutine scope, and a submit() that reports
 * them.
 */
package com.taptap.sdk.leaderboard.event

import kotlinx.coroutines.CoroutineScope

interface TrackEvent {

    val trackParams: TrackParams
    val coroutineScope: CoroutineScope

    data class TrackParams(
        val action: String = "",
        val page: String = "",
        val objectType: String = "",
        val ctx: Map<String, String?> = mapOf(),
        val extras: Map<String, String?> = mapOf(),
        val args: Map<String, String?> = mapOf()
    ) {
        /**
         * Runs the reducer with a copy as receiver and returns its result; the original value
         * stays unchanged.
         */
        fun reduce(reducer: TrackParams.() -> TrackParams): TrackParams = reducer(this.copy())
    }

    fun submit()
}

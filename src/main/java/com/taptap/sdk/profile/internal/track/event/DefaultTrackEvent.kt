/*
 * Assembles a business-log event through a chained Builder and reports it asynchronously to an
 * open-log channel obtained from the service manager. Each Builder call swaps in a new TrackParams
 * copy, and build() adds the UI style to the context before calling the private constructor.
 * submit() launches a coroutine that flattens the params into a string map, logs it locally and
 * passes it to the open-log reporter when one exists.
 */
package com.taptap.sdk.profile.internal.track.event

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.profile.internal.extension.uiStyle
import com.taptap.sdk.servicemanager.ServiceManager
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

@Suppress("unused")
internal class DefaultTrackEvent private constructor(override val trackParams: TrackEvent.TrackParams) :
    TrackEvent {

    override val coroutineScope: CoroutineScope = CoroutineScope(
        Executors.newSingleThreadExecutor { Thread("TapProfile") }.asCoroutineDispatcher()
    )

    private val openLogService: OpenLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * Evaluated at construction, so the lazy service lookup above runs as soon as an event is
     * built; a null result turns reporting into a no-op.
     */
    private val openLog: ITapOpenlog? = openLogService.obtainOpenlog("TapProfile", "4.10.5")

    private constructor(builder: Builder) : this(builder.params)

    /**
     * Blank strings and empty maps are skipped; each map is stored as JSON text, with a fixed
     * placeholder used when encoding returns null.
     */
    private fun submitInternal() {
        val customParams = hashMapOf<String, String>()
        if (trackParams.page.isNotEmpty()) {
            customParams["page"] = trackParams.page
        }
        if (trackParams.objectType.isNotEmpty()) {
            customParams["object_type"] = trackParams.objectType
        }

        if (trackParams.ctx.isNotEmpty()) {
            customParams.put("ctx", TapJson.encodeToString(trackParams.ctx) ?: "json convert error")
        }
        if (trackParams.extras.isNotEmpty()) {
            customParams.put(
                "extra",
                TapJson.encodeToString(trackParams.extras) ?: "json convert error"
            )
        }
        if (trackParams.args.isNotEmpty()) {
            customParams.put("args", TapJson.encodeToString(trackParams.args) ?: "json convert error")
        }

        TapLogger.logi(
            "TapProfileLog",
            "reportBizLog: action=${trackParams.action}, params=${customParams}"
        )
        openLog?.reportBusinessLog(
            action = trackParams.action,
            params = customParams
        )
    }

    override fun submit() {
        // Runs on the IO dispatcher, so the caller returns before the event is encoded or sent.
        coroutineScope.launch(Dispatchers.IO) {
            submitInternal()
        }
    }

    /**
     * Each setter replaces params with a modified copy and returns the same builder for chaining;
     * a repeated key keeps the last value.
     */
    class Builder(action: String) {

        var params: TrackEvent.TrackParams = TrackEvent.TrackParams(
            action = action
        )
            private set


        fun page(page: String): Builder {
            params = params.reduce { it.copy(page = page) }
            return this
        }

        fun objectType(objectType: String): Builder {
            params = params.reduce { it.copy(objectType = objectType) }
            return this
        }

        fun putCtx(key: String, value: String): Builder {
            params = params.reduce { it.copy(ctx = it.ctx.plus(Pair(key, value))) }
            return this
        }

        fun putExtras(key: String, value: String): Builder {
            params = params.reduce { it.copy(extras = it.extras.plus(Pair(key, value))) }
            return this
        }

        /**
         * Unlike the other map setters, this accepts a null value and stores it as given.
         */
        fun putArgs(key: String, value: String?): Builder {
            params = params.reduce { it.copy(args = it.args.plus(Pair(key, value))) }
            return this
        }

        fun build(): DefaultTrackEvent {
            // This entry is added last, so a "ui_style_type" value set through putCtx is
            // overwritten by the current uiStyle.
            params = params.reduce {
                it.copy(ctx = it.ctx.plus(Pair("ui_style_type", uiStyle)))
            }

            return DefaultTrackEvent(this)
        }
    }

}

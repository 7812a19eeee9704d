/*
 * Builds a leaderboard tracking event and reports it as a business log. The nested builder gathers
 * fields into an immutable TrackParams value, replacing it with a changed copy on each call.
 * build() passes that value to a new event. At construction the event looks up the open-log
 * service and obtains a log instance from it. submit() then turns the params into a flat string
 * map, encoding the three maps as JSON, and sends it off the calling thread.
 */
package com.taptap.sdk.leaderboard.event

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import java.util.HashMap
import java.util.concurrent.Executors

class DefaultTrackEvent private constructor(
    override val trackParams: TrackEvent.TrackParams
) : TrackEvent {
    /**
     * Lazy, but first read in the init block, so the lookup still happens during construction.
     */
    private val openLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }
    /**
     * Null-capable; when null, submitInternal still builds and logs the map but sends nothing.
     */
    private val openLog: ITapOpenlog?
    override val coroutineScope =
        CoroutineScope(
            Executors.newSingleThreadExecutor { Thread(it, "TapLeaderboard") }.asCoroutineDispatcher()
        )

    init {
        openLog = openLogService.obtainOpenlog("TapLeaderboard", "4.10.5")
    }

    /**
     * Used only by Builder.build(), handing over the params gathered so far.
     */
    private constructor(builder: Builder) : this(builder.params)

    private fun submitInternal() {
        val map = HashMap<String, String>()
        if (trackParams.page.isNotEmpty()) {
            map["page"] = trackParams.page
        }
        if (trackParams.objectType.isNotEmpty()) {
            map["object_type"] = trackParams.objectType
        }
        if (trackParams.ctx.isNotEmpty()) {
            // An encoding failure is logged and the key keeps a placeholder text instead of being
            // dropped.
            map["ctx"] = (try {
                TapJson.json.encodeToString(trackParams.ctx)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }) ?: "json convert error"
        }
        if (trackParams.extras.isNotEmpty()) {
            // Sent under the singular key "extra", although the field is named extras.
            map["extra"] = (try {
                TapJson.json.encodeToString(trackParams.extras)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }) ?: "json convert error"
        }
        if (trackParams.args.isNotEmpty()) {
            map["args"] = (try {
                TapJson.json.encodeToString(trackParams.args)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }) ?: "json convert error"
        }
        TapLogger.logi("TapLeaderboard", "reportBizLog: action=${trackParams.action}, params=$map")
        openLog?.reportBusinessLog(action = trackParams.action, params = map)
    }

    override fun submit() {
        // Passing Dispatchers.IO to launch replaces the scope's single-thread dispatcher, so the
        // work runs on the IO pool. Two submits may therefore run at the same time.
        coroutineScope.launch(Dispatchers.IO) {
            submitInternal()
        }
    }

    /**
     * Setters return this for chaining; putting a key that is already present overwrites its
     * earlier value.
     */
    class Builder(action: String) {
        var params: TrackEvent.TrackParams = TrackEvent.TrackParams(action = action)
            private set

        fun objectType(objectType: String): Builder {
            params = params.reduce {
                copy(objectType = objectType)
            }
            return this
        }

        fun page(page: String): Builder {
            params = params.reduce {
                copy(page = page)
            }
            return this
        }

        fun putCtx(key: String, value: String): Builder {
            params = params.reduce {
                copy(ctx = ctx + (key to value))
            }
            return this
        }

        /**
         * Unlike the other put methods, the value may be null and is kept in the map.
         */
        fun putArgs(key: String, value: String?): Builder {
            params = params.reduce {
                copy(args = args + (key to value))
            }
            return this
        }

        fun putExtras(key: String, value: String): Builder {
            params = params.reduce {
                copy(extras = extras + (key to value))
            }
            return this
        }

        /**
         * May be called repeatedly; each event gets the params value as it is at that moment.
         */
        fun build(): DefaultTrackEvent {
            return DefaultTrackEvent(this)
        }
    }
}

/*
 * Fronts the cloud-save API: each public operation checks for a logged-in account with an
 * access-token key, calls TapCloudSaveRemote, decodes the reply and reports the outcome to a
 * TapCloudSaveRequestCallback. Along the way it records start, success and failure through
 * CloudSaveTracker under one session id. A login listener registered by onInit keeps
 * TapCloudSaveRemote's SDK token in step with the login status, so until onInit has run, status
 * changes do not reach the remote side. JSON replies are decoded in two stages, first into a
 * BaseResponse envelope and then its data element into a payload or a CloudSaveError, and the
 * decode helpers turn any failure into null instead of throwing. The two download methods read a
 * leading status byte in front of the payload instead of a plain JSON envelope.
 */
package com.taptap.sdk.cloudsave.internal

import com.taptap.sdk.cloudsave.ArchiveData
import com.taptap.sdk.cloudsave.ArchiveMetadata
import com.taptap.sdk.cloudsave.internal.extensions.runAsync
import com.taptap.sdk.cloudsave.internal.model.ArchiveListResponse
import com.taptap.sdk.cloudsave.internal.model.CloudSaveError
import com.taptap.sdk.cloudsave.internal.model.CloudSaveToken
import com.taptap.sdk.cloudsave.internal.track.CloudSaveTracker
import com.taptap.sdk.common.network.data.response.BaseResponse
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.extensions.toByteArray
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.logInfo
import com.taptap.sdk.login.TapTapLoginCallback
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Singleton, so the callback list and the lazily resolved login service are shared by every
 * caller.
 */
internal object TapCloudSaveInternal {

    init {
        // Touches the service manager component so it is initialized before the services are looked up
        ServiceManagerComponent
    }

    /**
     * Listener for login status changes. Status 200001 pushes the current account's SDK token,
     * serialized as a CloudSaveToken, to TapCloudSaveRemote; status 200004 clears it; any other
     * status is only logged.
     */
    private val loginCallback = object : TapTapLoginCallback {
        override fun onLoginStatusChange(loginStatus: Int) {
            logInfo("onLoginStatusChange: status=$loginStatus")
            when (loginStatus) {
                200001 -> {
                    // If there is no login service, account or SDK token, the safe-call chain
                    // yields null and the remote token is left unchanged.
                    loginService?.getCurrentTapAccount()?.sdkToken?.let {
                        val sdkToken = CloudSaveToken(it.kid, it.macKey)
                        // When serialization fails, the literal placeholder string is sent as the
                        // token rather than null, so the remote token is not cleared in that case.
                        TapCloudSaveRemote.updateSdkToken(sdkToken.json() ?: "json convert error")
                    }
                }
                200004 -> {
                    TapCloudSaveRemote.updateSdkToken(null)
                }
            }
        }
    }

    /**
     * Resolved on first access rather than when the object is created. The type is nullable, and
     * with no service every login check fails and onInit registers nothing.
     */
    private val loginService: LoginService? by lazy {
        ServiceManager.getService(LoginService::class.java)
    }

    /**
     * Broadcast targets for notifyResult; because registerCloudSaveCallback clears the list first,
     * it holds at most one entry.
     */
    private val cloudSaveCallbacks = mutableListOf<TapCloudSaveCallback>()

    fun onInit() {
        loginService?.registerTapLoginCallback(loginCallback)
    }

    // region Internal Tools

    private fun checkLogin(callback: TapCloudSaveRequestCallback): Boolean {
        // Counts as logged in only if the access-token key is non-null and non-empty, so a missing
        // service, account or token all read as not logged in.
        val isLogin = !loginService?.getCurrentTapAccount()?.accessToken?.kid.isNullOrEmpty()
        if (!isLogin) {
            // The failure goes to the registered cloud-save callback and to the caller's request
            // callback.
            notifyResult(300001)
            callback.onRequestError(300001, "not login")
            logInfo("未登录，请先登录")
            return false
        }
        return true
    }

    /**
     * Sends a result code to each registered cloud-save callback.
     */
    fun notifyResult(code: Int) {
        // Iterates over an array copy, so a callback that registers or unregisters inside onResult
        // does not change the list being iterated.
        cloudSaveCallbacks.toTypedArray().forEach {
            it.onResult(code)
        }
    }

    /**
     * Serializes any value with the shared TapJson configuration. The type is reified so the
     * serializer is picked at compile time, and a failure is logged and returned as null so
     * callers can substitute a placeholder.
     */
    private inline fun <reified T> T.json(): String? = try {
        TapJson.json.encodeToString(this)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", throwable = e)
        null
    }

    private inline fun <reified T> TapJson.decodeOrNull(text: String?): T? {
        // Null or empty text is treated as no response and returns null without logging.
        if (text.isNullOrEmpty()) {
            return null
        }
        return try {
            json.decodeFromString<T>(text)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
    }

    /**
     * Second decoding stage: turns the envelope's data element into the expected payload or error
     * type, with the same log-and-null handling of failures.
     */
    private inline fun <reified T> JsonElement.decodeOrNull(): T? = try {
        TapJson.json.decodeFromJsonElement<T>(this)
    } catch (e: Exception) {
        TapLogger.loge("TapJson", throwable = e)
        null
    }

    // endregion

    // region Api

    fun registerCloudSaveCallback(callback: TapCloudSaveCallback) {
        // Clearing first means a new registration replaces any earlier one instead of adding to
        // it.
        cloudSaveCallbacks.clear()
        // One session id ties the start event to its matching success or failure event.
        val sessionId = generateSessionId()
        CloudSaveTracker.apply {
            trackStart("registerCloudSaveCallback", sessionId)
            if (cloudSaveCallbacks.contains(callback)) {
                trackFail("registerCloudSaveCallback", sessionId, errorMessage = "callback has already registered")
                return
            }
            trackSuccess("registerCloudSaveCallback", sessionId)
        }
        cloudSaveCallbacks.add(callback)
    }

    /**
     * Tracked as a success unconditionally; removing a callback that was never registered leaves
     * the list unchanged.
     */
    fun unregisterCloudSaveCallback(callback: TapCloudSaveCallback) {
        val sessionId = generateSessionId()
        CloudSaveTracker.apply {
            trackStart("unregisterCloudSaveCallback", sessionId)
            trackSuccess("unregisterCloudSaveCallback", sessionId)
        }
        cloudSaveCallbacks.remove(callback)
    }

    /**
     * The request methods share one shape: inside runAsync, track the start, check login, call the
     * remote side, then map the reply to a callback method. Any thrown exception is reported with
     * code -1, and the returned Job lets the caller cancel or wait for the work.
     */
    fun getArchiveList(callback: TapCloudSaveRequestCallback): Job = runAsync {
        val sessionId = generateSessionId()
        CloudSaveTracker.trackStart("getArchiveList", sessionId)
        // checkLogin has already notified both callbacks, so only the tracking failure remains to
        // be recorded here.
        if (!checkLogin(callback)) {
            CloudSaveTracker.trackFail("getArchiveList", sessionId, errorMessage = "not login")
            return@runAsync
        }
        // runCatching routes exceptions from the remote call, the decoding and the callbacks
        // themselves to onFailure.
        runCatching {
            val result = TapCloudSaveRemote.listSaves()
            // A null envelope means an empty reply or text that is not valid BaseResponse JSON.
            val baseResponse = TapJson.decodeOrNull<BaseResponse>(result)
            when {
                baseResponse == null -> {
                    CloudSaveTracker.trackFail("getArchiveList", sessionId, errorMessage = "获取存档列表失败: 数据解析异常")
                    callback.onRequestError(-1, "获取存档列表失败: 数据解析异常")
                }
                baseResponse.success -> {
                    // The saves are handed to the callback as a new mutable list.
                    baseResponse.data?.decodeOrNull<ArchiveListResponse>()?.also { data ->
                        CloudSaveTracker.trackSuccess("getArchiveList", sessionId)
                        callback.onArchiveListResult(data.saves.toMutableList())
                    }
                }
                else -> {
                    // A failed envelope whose data decodes as CloudSaveError reports the server's
                    // code and message. Otherwise code -1 is reported with the parse-failure text.
                    baseResponse.data?.decodeOrNull<CloudSaveError>()?.also { error ->
                        CloudSaveTracker.trackFail("getArchiveList", sessionId, error.code, "获取存档列表失败: ${error.msg}")
                        callback.onRequestError(error.code, "获取存档列表失败: ${error.msg}")
                    } ?: callback.onRequestError(-1, "获取存档列表失败: 数据解析异常")
                }
            }
            // The raw reply is logged after the callback has run, for every reply that did not
            // throw.
            logInfo("getArchiveList result: $result")
        }.onFailure {
            // If the exception message is null, string interpolation inserts the literal text null
            // into the error message.
            CloudSaveTracker.trackFail("getArchiveList", sessionId, errorMessage = "获取存档列表失败: ${it.message}")
            callback.onRequestError(-1, "获取存档列表失败: ${it.message}")
        }
    }

    /**
     * Uploads a new save. The save file is required and the cover is optional, and both are read
     * whole into memory before the remote call.
     */
    fun createArchive(
        archiveMetadata: ArchiveMetadata,
        archiveFilePath: String,
        archiveCoverPath: String?,
        callback: TapCloudSaveRequestCallback
    ): Job = runAsync {
        val sessionId = generateSessionId()
        CloudSaveTracker.trackStart("createArchive", sessionId)
        if (!checkLogin(callback)) {
            CloudSaveTracker.trackFail("createArchive", sessionId, errorMessage = "not login")
            return@runAsync
        }
        runCatching {
            val dataBytes = File(archiveFilePath).toByteArray()
            // A null or empty cover path sends no cover bytes.
            val coverBytes = if (archiveCoverPath.isNullOrEmpty()) {
                null
            } else {
                File(archiveCoverPath).toByteArray()
            }
            // If the metadata cannot be serialized, the literal placeholder string is sent in its
            // place.
            val result = TapCloudSaveRemote.createSave(
                archiveMetadata.json() ?: "json convert error",
                coverBytes,
                dataBytes
            )
            val baseResponse = TapJson.decodeOrNull<BaseResponse>(result)
            when {
                baseResponse == null -> {
                    CloudSaveTracker.trackFail("createArchive", sessionId, errorMessage = "创建存档失败: 数据解析异常")
                    callback.onRequestError(-1, "创建存档失败: 数据解析异常")
                }
                baseResponse.success -> {
                    baseResponse.data?.decodeOrNull<ArchiveData>()?.also { data ->
                        CloudSaveTracker.trackSuccess("createArchive", sessionId)
                        // The returned ArchiveData has its name, summary, extra and playtime
                        // replaced by the caller's metadata, so the callback sees the submitted
                        // values. The remaining fields come from the reply.
                        callback.onArchiveCreated(
                            data.copy(
                                name = archiveMetadata.name,
                                summary = archiveMetadata.summary,
                                extra = archiveMetadata.extra,
                                playtime = archiveMetadata.playtime
                            )
                        )
                    }
                }
                else -> {
                    // Data that does not decode as CloudSaveError is reported as a parse failure.
                    baseResponse.data?.decodeOrNull<CloudSaveError>()?.also { error ->
                        CloudSaveTracker.trackFail("createArchive", sessionId, error.code, error.msg)
                        callback.onRequestError(error.code, "创建存档失败: ${error.msg}")
                    } ?: callback.onRequestError(-1, "创建存档失败: 数据解析异常")
                }
            }
            logInfo("createArchive result: $result")
        }.onFailure {
            CloudSaveTracker.trackFail("createArchive", sessionId, errorMessage = "创建存档失败: ${it.message}")
            callback.onRequestError(-1, "创建存档失败: ${it.message}")
        }
    }

    /**
     * Same flow as createArchive, but it targets an existing save by UUID and passes the decoded
     * ArchiveData on as received, without merging in the caller's metadata.
     */
    fun updateArchive(
        archiveUUID: String,
        archiveMetadata: ArchiveMetadata,
        archiveFilePath: String,
        archiveCoverPath: String?,
        callback: TapCloudSaveRequestCallback
    ): Job = runAsync {
        val sessionId = generateSessionId()
        CloudSaveTracker.trackStart("updateArchive", sessionId)
        if (!checkLogin(callback)) {
            CloudSaveTracker.trackFail("updateArchive", sessionId, errorMessage = "not login")
            return@runAsync
        }
        runCatching {
            val dataBytes = File(archiveFilePath).toByteArray()
            val coverBytes = if (archiveCoverPath.isNullOrEmpty()) {
                null
            } else {
                File(archiveCoverPath).toByteArray()
            }
            val result = TapCloudSaveRemote.updateSave(
                archiveUUID,
                archiveMetadata.json() ?: "json convert error",
                coverBytes,
                dataBytes
            )
            val baseResponse = TapJson.decodeOrNull<BaseResponse>(result)
            when {
                baseResponse == null -> {
                    CloudSaveTracker.trackFail("updateArchive", sessionId, errorMessage = "更新存档失败: 数据解析异常")
                    callback.onRequestError(-1, "更新存档失败: 数据解析异常")
                }
                baseResponse.success -> {
                    baseResponse.data?.decodeOrNull<ArchiveData>()?.also { data ->
                        CloudSaveTracker.trackSuccess("updateArchive", sessionId)
                        callback.onArchiveUpdated(data)
                    }
                }
                else -> {
                    baseResponse.data?.decodeOrNull<CloudSaveError>()?.also { error ->
                        CloudSaveTracker.trackFail("updateArchive", sessionId, error.code, "更新存档失败: ${error.msg}")
                        callback.onRequestError(error.code, "更新存档失败: ${error.msg}")
                    } ?: callback.onRequestError(-1, "更新存档失败: 数据解析异常")
                }
            }
            logInfo("updateArchive result: $result")
        }.onFailure {
            CloudSaveTracker.trackFail("updateArchive", sessionId, errorMessage = "更新存档失败: ${it.message}")
            callback.onRequestError(-1, "更新存档失败: ${it.message}")
        }
    }

    /**
     * Deletes a save by UUID. The success payload is decoded as ArchiveData, the same type the
     * create and update paths decode.
     */
    fun deleteArchive(
        archiveUUID: String,
        callback: TapCloudSaveRequestCallback
    ): Job = runAsync {
        val sessionId = generateSessionId()
        CloudSaveTracker.trackStart("deleteArchive", sessionId)
        if (!checkLogin(callback)) {
            CloudSaveTracker.trackFail("deleteArchive", sessionId, errorMessage = "not login")
            return@runAsync
        }
        runCatching {
            val result = TapCloudSaveRemote.deleteSave(archiveUUID)
            val baseResponse = TapJson.decodeOrNull<BaseResponse>(result)
            when {
                baseResponse == null -> {
                    CloudSaveTracker.trackFail("deleteArchive", sessionId, errorMessage = "删除存档失败: 数据解析异常")
                    callback.onRequestError(-1, "删除存档失败: 数据解析异常")
                }
                baseResponse.success -> {
                    baseResponse.data?.decodeOrNull<ArchiveData>()?.also { data ->
                        CloudSaveTracker.trackSuccess("deleteArchive", sessionId)
                        callback.onArchiveDeleted(data)
                    }
                }
                else -> {
                    baseResponse.data?.decodeOrNull<CloudSaveError>()?.also { error ->
                        CloudSaveTracker.trackFail("deleteArchive", sessionId, error.code, "删除存档失败: ${error.msg}")
                        callback.onRequestError(error.code, "删除存档失败: ${error.msg}")
                    } ?: callback.onRequestError(-1, "删除存档失败: 数据解析异常")
                }
            }
            logInfo("deleteArchive result: $result")
        }.onFailure {
            CloudSaveTracker.trackFail("deleteArchive", sessionId, errorMessage = "删除存档失败: ${it.message}")
            callback.onRequestError(-1, "删除存档失败: ${it.message}")
        }
    }

    /**
     * Downloads a save's file. The reply is a byte array whose first byte is a status flag rather
     * than a JSON envelope.
     */
    fun getArchiveData(
        archiveUUID: String,
        archiveFileID: String,
        callback: TapCloudSaveRequestCallback
    ): Job = runAsync {
        val sessionId = generateSessionId()
        CloudSaveTracker.trackStart("getArchiveData", sessionId)
        if (!checkLogin(callback)) {
            CloudSaveTracker.trackFail("getArchiveData", sessionId, errorMessage = "not login")
            return@runAsync
        }
        runCatching {
            val bytes = TapCloudSaveRemote.readSave(archiveUUID, archiveFileID)
            // An empty array throws at index 0, and runCatching turns that into a -1 error.
            when (bytes[0].toInt()) {
                // Status 0 means the rest of the array is the file, so for a reply of [0, 7, 9]
                // the callback receives [7, 9].
                0 -> {
                    CloudSaveTracker.trackSuccess("getArchiveData", sessionId)
                    callback.onArchiveDataResult(bytes.copyOfRange(1, bytes.size))
                }
                else -> {
                    // Any other status byte means the remaining bytes are UTF-8 JSON shaped as a
                    // BaseResponse that carries a CloudSaveError.
                    val result = String(bytes.copyOfRange(1, bytes.size), Charsets.UTF_8)
                    val baseResponse = TapJson.decodeOrNull<BaseResponse>(result)
                    when {
                        baseResponse != null -> {
                            baseResponse.data?.decodeOrNull<CloudSaveError>()?.also { error ->
                                CloudSaveTracker.trackFail("getArchiveData", sessionId, error.code, "获取存档失败: ${error.msg}")
                                callback.onRequestError(error.code, "获取存档失败: ${error.msg}")
                            }
                        }
                    }
                }
            }
        }.onFailure {
            CloudSaveTracker.trackFail("getArchiveData", sessionId, errorMessage = "获取存档失败: ${it.message}")
            callback.onRequestError(-1, "获取存档失败: ${it.message}")
        }
    }

    /**
     * Downloads a save's cover image using the same status-byte framing as getArchiveData, and
     * delivers it through onArchiveCoverResult.
     */
    fun getArchiveCover(
        archiveUUID: String,
        archiveFileID: String,
        callback: TapCloudSaveRequestCallback
    ): Job = runAsync {
        val sessionId = generateSessionId()
        CloudSaveTracker.trackStart("getArchiveCover", sessionId)
        if (!checkLogin(callback)) {
            CloudSaveTracker.trackFail("getArchiveCover", sessionId, errorMessage = "not login")
            return@runAsync
        }
        runCatching {
            val bytes = TapCloudSaveRemote.readCover(archiveUUID, archiveFileID)
            // copyOfRange(1, size) drops the flag byte, so a one-byte reply of [0] gives the
            // callback an empty array.
            when (bytes[0].toInt()) {
                0 -> {
                    CloudSaveTracker.trackSuccess("getArchiveCover", sessionId)
                    callback.onArchiveCoverResult(bytes.copyOfRange(1, bytes.size))
                }
                else -> {
                    val result = String(bytes.copyOfRange(1, bytes.size), Charsets.UTF_8)
                    val baseResponse = TapJson.decodeOrNull<BaseResponse>(result)
                    if (baseResponse != null) {
                        baseResponse.data?.decodeOrNull<CloudSaveError>()?.also { error ->
                            CloudSaveTracker.trackFail("getArchiveCover", sessionId, error.code, "获取封面失败: ${error.msg}")
                            callback.onRequestError(error.code, "获取封面失败: ${error.msg}")
                        }
                    }
                }
            }
        }.onFailure {
            CloudSaveTracker.trackFail("getArchiveCover", sessionId, errorMessage = "获取封面失败: ${it.message}")
            callback.onRequestError(-1, "获取封面失败: ${it.message}")
        }
    }

    // endregion
}

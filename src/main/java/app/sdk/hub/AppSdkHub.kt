/*
 * Implements many callback and service interfaces in one class, and an integer mode set at
 * construction decides how getOaid and createHasher behave. The HTTP callbacks parse a JSON reply.
 * On success they pass its content to the leaderboard activity as a JavaScript call; otherwise
 * they report a failure message. The archive callbacks decode cloud archive bytes and deliver a
 * string through ArchiveHelper. The companion object lazily creates a shared instance and a worker
 * HandlerThread. getInstance must run before queryIdentifier, which posts a request to that
 * worker, then blocks on lock for up to two seconds before reading pendingId.
 */
package app.sdk.hub

import hashing.DefaultHasher

import digest.DigestHasher

import media.ByteBufferDataSource
import media.MediaSourceListener

import okhttp3.Call
import okhttp3.Callback as HttpCallback
import okhttp3.Response

import encoding.ByteUtils

import navigation.Destination
import navigation.NavBackStackEntry
import navigation.NavCallbacks

import callbacks.ResultCallback

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log

import androidx.fragment.app.W_2
import androidx.lifecycle.Lifecycle

import app.leaderboard.LeaderboardBridgeImpl
import app.oaid.impl.OaidHolder
import app.util.CacheValidator

import cn.gravity.android.LogoutCallback
import cn.gravity.android.SendDryRunResultCallback
import cn.gravity.engine.GravityEngineUnityAPI

import com.bumptech.glide.manager.l_2
import com.taptap.sdk.cloudsave.ArchiveData
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

import archive.ArchiveHelper

import services.BitmapPool
import services.HasherProvider

import cache.CacheEntry
import cache.CacheListener

import identifier.IdentifierManager

import stats.StatsLogger

import loader.ImageLoader

import identity.IdentityService

import state.SavedStateHolder

import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

import kotlinx.serialization.json.JsonElement

import org.json.JSONException
import org.json.JSONObject

class AppSdkHub(mode:Int):CacheValidator, TapTapCallback<JsonElement?>, TapCloudSaveRequestCallback, BitmapPool, MediaSourceListener, IdentityService, ResultCallback, CacheListener<Any?>, SendDryRunResultCallback, LogoutCallback,
    l_2, HasherProvider, ImageLoader, HttpCallback {

    /**
     * Set from the primary constructor; the secondary constructors fix it at 21 or 27, and
     * getInstance uses 0.
     */
    private var mode:Int = 0;

    init {
        this.mode = mode;
    }


    constructor(stateHolder: SavedStateHolder, host: W_2): this(21) {

    }


    constructor(bridge: LeaderboardBridgeImpl) : this(27) {
    }

    override fun matchesNetwork(obj: Any?): Boolean {
        // A null argument also counts as a match.
        return obj is NetworkInfo || obj == null
    }

    override fun onCacheEntry(cacheEntry: CacheEntry?, flag: Boolean) {

    }

    override fun onKeyValue(key: Int, value: Serializable?) {

    }


    override fun onResponse(call: Call, response: Response) {
        Log.d("e", "okHttpClient.onResponse: ")

        val responseBody = response.body
        if (responseBody != null) {
            val source = responseBody.source()
            val responseText = try {
                val contentType = responseBody.contentType()
                var charset: Charset
                // A header like "application/json; charset=utf-8" yields UTF-8. A missing content
                // type, a missing charset parameter, or a name that Charset.forName rejects all
                // leave the default.
                if (contentType != null) {
                    charset = ByteUtils.defaultCharset
                    try {
                        val charsetName = contentType.parameter("charset")
                        if (charsetName != null) {
                            charset = Charset.forName(charsetName)
                        }
                    } catch (e: IllegalArgumentException) {
                        // 字符集名称无效时使用默认字符集
                    }
                } else {
                    charset = ByteUtils.defaultCharset
                }
                // The chosen charset goes through ByteUtils.detectCharset before the body is
                // decoded.
                source.readString(ByteUtils.detectCharset(source, charset))
            } finally {
                // Runs even if reading fails, so the body source is closed on every path.
                ByteUtils.closeQuietly(source)
            }

            try {
                val jsonObject = JSONObject(responseText)
                Log.d("e", "onResponse: ")
                // getString throws JSONException when the key is absent. That lands in the catch
                // below, which reports a failure with an empty code.
                val errorCode = jsonObject.getString("error")

                // The error code is compared as a string, so only the exact text "0" counts as
                // success.
                if (errorCode == "0") {
                    val data = jsonObject.getString("content_obj")

                    Log.d("e", "handleExchangeSuccess")
                    // 以转义后的JS字符串字面量传入
                    val jsCode = "javascript:LeaderBoardManager.exchangeSuccess(${JSONObject.quote(data)})"
                    LeaderboardBridgeImpl.activity.runJavascript(jsCode)
                } else {
                    val errorMsg = jsonObject.getString("message")
                    LeaderboardBridgeImpl.notifyExchangeFailed(errorCode, errorMsg)
                }
            } catch (e: JSONException) {
                Log.d("e", "onResponseError:" + e.message)
                LeaderboardBridgeImpl.notifyExchangeFailed("", "返回信息处理错误")
            }
        } else {
            LeaderboardBridgeImpl.notifyExchangeFailed("", "返回信息为空")
        }
    }

    override fun getOaid(context: Context?): String? {
        // Mode 11 reads the identifier from a fixed content-provider URI; every other mode goes
        // through IdentifierManager's reflected method.
        if (mode == 11) {

            var oaidValue: String? = null
            val uri: Uri? = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid")
            // Without a context nothing can be queried, so null is returned.
            if (context == null) {
                return oaidValue
            }
            val cursor = context.contentResolver.query(uri!!, null, null, null, null)
            if (cursor != null) {
                // Only the first row is read; an empty cursor or a null cursor leaves the result
                // null.
                if (cursor.moveToNext()) {
                    oaidValue = cursor.getString(cursor.getColumnIndex("device_ids_grndid"))
                }
                cursor.close()
            }

            return oaidValue
        } else {
            var oaid: String? = null
            // The manager class, instance and method must all be present; if any is missing, null
            // is returned.
            if (context != null && IdentifierManager.managerClass != null && IdentifierManager.managerInstance != null) {
                val identifierManager = IdentifierManager.managerInstance
                if (identifierManager != null) {
                    val method = IdentifierManager.getIdMethod
                    if (method != null) {
                        try {
                            val result = method.invoke(identifierManager, context)
                            oaid = if (result != null) result as String else null
                        } catch (e: Exception) {
                            Log.e("IdentifierManager", "invoke exception!", e)
                        }
                    }
                }
            }
            return oaid
        }
    }


    override fun createHasher(): Any {
        // Mode 5 gets DefaultHasher; all other modes get a SHA-256 digest, with the checked
        // NoSuchAlgorithmException rethrown unchecked.
        if (mode == 5) {
            return DefaultHasher()
        } else {
            try {
                return DigestHasher(MessageDigest.getInstance("SHA-256"))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.d("e", "okHttpClient.onFailure: " + e.message)
        // Transport failures reach the leaderboard as a failure with an empty error code, the same
        // as unparseable replies.
        LeaderboardBridgeImpl.notifyExchangeFailed("", "网络请求失败，请检查网络")
    }

    override fun onEmptyEvent() {

    }

    override fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    @Throws(IOException::class)
    override fun setExtractorSource(mediaExtractor: MediaExtractor, obj: Any?) {
        // obj must be a ByteBuffer; anything else throws ClassCastException.
        mediaExtractor.setDataSource(ByteBufferDataSource(obj as ByteBuffer))
    }

    override fun shouldSkip(cacheEntry: CacheEntry?): Boolean {
        return false
    }

    override fun clearList(obj: Any?) {
        (obj as MutableList<*>).clear()
    }

    public override fun createBitmap2(width: Int, height: Int, config: Bitmap.Config): Bitmap {

        // Bitmap.createBitmap with these arguments makes a mutable bitmap, which a hardware config
        // cannot be, so such configs are rejected up front.
        if (StatsLogger.isHardware(config)) {
            throw IllegalArgumentException("Cannot create a mutable hardware bitmap.")
        }
        return Bitmap.createBitmap(width, height, config)
    }

    override fun getBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // No pooling happens here: each request allocates a new bitmap through createBitmap2, with
        // the same hardware-config check.
        return createBitmap2(width, height, config)
    }

    override fun setRetrieverSource(
        mediaMetadataRetriever: MediaMetadataRetriever,
        obj: Any?
    ) {
        mediaMetadataRetriever.setDataSource(ByteBufferDataSource(obj as ByteBuffer))
    }

    override fun onArchiveCoverResult(cover: ByteArray?) {

        Log.d("e", "onArchiveCoverResult: ")
    }

    override fun onArchiveCreated(archive: ArchiveData?) {

        Log.d("e", "onArchiveCreated: ")
    }

    override fun onArchiveDataResult(datas: ByteArray?) {

        Log.d("e", "onArchiveDataResult: ")
        var result = ""
        try {
            val decoded = ArchiveHelper.decode(datas)
            // A decoded "{}" is treated as no archive, so the empty string is delivered instead.
            if (decoded != "{}") {
                result = decoded
            }
        } catch (e: IOException) {
            Log.e("e", "onArchiveCoverResult: ", e)
        }

        // deliverArchive is called once per result; an IOException while decoding also delivers
        // the empty string.
        ArchiveHelper.deliverArchive(result)
    }

    override fun onArchiveDeleted(archive: ArchiveData?) {

        Log.d("e", "onArchiveDeleted: ")
    }

    override fun onArchiveListResult(archives: MutableList<*>?) {

        Log.d("e", "onArchiveListResult: ")
    }

    override fun onArchiveUpdated(archive: ArchiveData?) {

        Log.d("e", "onArchiveUpdated: ")
    }

    override fun onCancel() {

        Log.d("h", "onCancel")
    }

    override fun onFail(exception: TapTapException?) {

        Log.d("h", "onFail")
    }

    override fun onFailed(message: String?) {

        Log.d("GravityEngineSDK", "send dry run result failed")
    }

    override fun onFinish() {

        // Logout completion is forwarded through javaCallUnity under the name LogoutCallback, with
        // an empty payload.
        GravityEngineUnityAPI.javaCallUnity("LogoutCallback","")
    }

    override fun onRequestError(code: Int, message: String?) {

        Log.d("e", "onRequestError: ")
        // Request errors deliver the same empty string as a missing or undecodable archive, so the
        // receiver sees one shape for no data.
        ArchiveHelper.deliverArchive("")
    }

    override fun onSuccess() {

        Log.d("GravityEngineSDK", "dry run postback result send success")
    }

    override fun onStatusChanged(status: Int) {

    }

    override fun onSuccess(result: JsonElement?) {
        Log.d("h", "onSuccess")
    }

    companion object {
        /**
         * Assigned by getInstance from the application context; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context;

        @Volatile
        @JvmField var instance: AppSdkHub? = null

        @Volatile
        private var dataStore: OaidHolder? = null

        @JvmField var identifierSupported = false // 是否支持持久id
        private lateinit var workThread // 用于手动查询api的工作线程
                : HandlerThread
        @JvmField val lock = Object()

        private lateinit var workHandler: SqlWorkHandler

        @JvmField var identifierValue: String? = null // 当前API的查询结果
        @JvmField var pendingId: String? = null // identifier结果
        val spareInstance: AppSdkHub? = null

        @JvmField var provider: VivoIdObserver? = null

        @JvmStatic fun getInstance(context: Context): AppSdkHub? {

            // Double-checked locking: the outer null checks skip locking once setup is done, and
            // the inner checks stop two threads from both creating the instance or the worker.
            if (instance == null) {
                synchronized(AppSdkHub::class.java) {
                    appContext = context.applicationContext;
                    if (instance == null) instance = AppSdkHub(0);
                }
            }

            if (dataStore == null) {
                synchronized(AppSdkHub::class.java) {
                    // If another thread finished setup while this one waited for the lock, it
                    // returns without starting a second worker thread.
                    if (dataStore != null) return instance

                    appContext = context.applicationContext;

                    val thread = HandlerThread("SqlWorkThread")
                    workThread = thread;
                    // The thread must be started before its looper is read, since
                    // HandlerThread.getLooper returns null for a thread that is not alive.
                    thread.start()
                    workHandler = SqlWorkHandler(workThread.looper)

                    val hold = OaidHolder(7);
                    hold.context = appContext;
                    dataStore = hold;

                    // Runs on the same path that creates dataStore, so identifierSupported is set
                    // before the first getInstance call returns.
                    detectIdentifierSupport()
                }
            }
            return instance
        }

        // 手动查询
        @JvmStatic fun queryIdentifier(type: Int) {
            synchronized(lock) {
                // Needs getInstance to have run first; otherwise workHandler is uninitialized and
                // this throws.
                val msg = workHandler.obtainMessage()
                msg.what = 11
                val bundle = Bundle()
                bundle.putInt("type", type)
                if (type == 1 || type == 2) bundle.putString("appid", null)
                msg.data = bundle
                workHandler.sendMessage(msg)

                // 等待结果
                val current = SystemClock.uptimeMillis()
                try {
                    // wait needs the caller to hold lock, which the enclosing synchronized block
                    // ensures, and it releases the lock while blocked.
                    lock.wait(2000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // An elapsed time under 2000 ms means wait returned before its timeout, so the
                // type-specific handling runs. For example, waking after 300 ms handles the
                // result, while a full 2000 ms wait logs a timeout.
                if (SystemClock.uptimeMillis() - current < 2000) {
                    when (type) {
                        0 -> {
                            // Type 0 moves the pending result into identifierValue and clears
                            // pendingId, so the next query starts empty.
                            identifierValue = pendingId; pendingId = null
                        }

                        1 -> {
                            if (pendingId != null) pendingId = null
                            else Log.e("VMS_IDLG_SDK_Client", "get vaid failed")
                        }

                        2 -> {
                            if (pendingId != null) pendingId = null
                            else Log.e("VMS_IDLG_SDK_Client", "get aaid failed")
                            pendingId = null
                        }

                        4 -> pendingId = null
                    }
                } else {
                    Log.d("VMS_IDLG_SDK_Client", "query timeout")
                }
            }
        }

        fun createBackStackEntry(
            context: Context?,
            destination: Destination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModel: NavCallbacks?
        ): NavBackStackEntry {
            // A fresh random UUID per call gives each entry its own id, even for the same
            // destination and arguments.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry(
                context, destination, arguments, hostLifecycleState, viewModel, id, null)
        }

        /**
         * 获取持久id标记
         */
        private fun detectIdentifierSupport() {
            // Defaults to "0", so any failure below leaves support off.
            var supported: String? = "0"

            try {
                try {
                    val clazz = Class.forName("android.os.SystemProperties")
                    val get =
                        clazz.getMethod(
                            "get", String::class.java, String::class.java)

                    // The property is read reflectively; an unset property comes back as the given
                    // fallback "unknown".
                    supported =
                        get.invoke(clazz, "persist.sys.identifierid.supported", "unknown") as String?

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Throwable) {
                // 其余错误忽略
            }

            // Only the exact string "1" enables support; "0", "unknown" or null give false.
            identifierSupported = "1" == supported
        }

    }

}

/*
 * Collects base64 image pieces sent from a web page over the JS bridge, groups them by imageId,
 * and once a group is complete writes the image to an app-private file and, if asked, copies it
 * into the shared Pictures album. handle decodes the request and passes it to processImageChunk,
 * which works on the IO dispatcher: it records the first-arrival time, drops stale groups, and
 * merges the chunk under a lock. When a group is complete it calls saveImage and pushes the
 * outcome back to the page through notifyImageSaveResult. On devices before Android 10, saving to
 * the album may request WRITE_EXTERNAL_STORAGE, either through an injected requester or through a
 * launcher whose callback completes the shared permissionResult deferred.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.taptap.sdk.components.androidx.webview.jsbridge.JSContext
import com.taptap.sdk.components.androidx.webview.jsbridge.JSHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.ImageChunk
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.JS2NativeRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.SaveImageRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.ImageSaveStatusData
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.JS2NativeResponse
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The context supplies the private image directory, permission checks, the content resolver and
 * media-scan broadcasts.
 */
class SaveImageHandler(override val action: String, override val context: Context) :
    JSHandler {
    companion object {
        private const val TAG = "SaveImageHandler"
        /**
         * 300000 ms is five minutes, measured from the arrival of a group's first chunk.
         */
        private const val CHUNK_TIMEOUT_MS = 300000L  // 5分钟超时，自动清理未完成的分片组
    }

    // 基于 imageId 聚合
    private val imageChunks = ConcurrentHashMap<String, ImageChunk>()
    /**
     * Keys mirror imageChunks. A time is written once, when the first chunk of an id arrives, and
     * is removed together with its group.
     */
    private val imageStartTimes = ConcurrentHashMap<String, Long>()  // 使用实例变量而不是 companion object
    /**
     * Replaced before each launcher request and completed by the launcher callback registered in
     * createPermissionLauncher.
     */
    private var permissionResult = CompletableDeferred<Boolean>()
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * When set, this takes precedence over permissionLauncher in requestStoragePermission.
     */
    private var permissionRequester: (suspend (String) -> Boolean)? = null

    /**
     * 清理超时的分片组
     */
    private fun cleanupTimeoutChunks() {
        // This only runs from processImageChunk, so stale groups are dropped only when some later
        // chunk arrives. For example, with a start of 0 and now at 300001 the group is removed,
        // while at exactly 300000 it is kept.
        val now = System.currentTimeMillis()
        val toRemove = synchronized(imageStartTimes) {
            imageStartTimes.filterValues { now - it > CHUNK_TIMEOUT_MS }.keys.toList()
        }
        toRemove.forEach { imageId ->
            synchronized(imageChunks) {
                imageChunks.remove(imageId)
            }
            synchronized(imageStartTimes) {
                imageStartTimes.remove(imageId)
            }
            Log.w(TAG, "清理超时图片分片: $imageId (超时${CHUNK_TIMEOUT_MS}ms)")
        }
    }

    /**
     * The mimeType argument becomes the file extension.
     */
    private fun createImageFile(context: Context, imageId: String, mimeType: String): File {
        val dir = context.getDir("web_images", Context.MODE_PRIVATE)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "${imageId}.${mimeType}")
        // The trailing separator keeps a sibling directory such as web_images2 from passing the
        // prefix test. An imageId like "../x" resolves outside the directory and throws.
        val basePath = dir.canonicalPath + File.separator
        if (!file.canonicalPath.startsWith(basePath)) {
            throw IllegalArgumentException("Invalid imageId: $imageId")
        }
        return file
    }

    private fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks the media scanner to index the copied file so it shows up in gallery apps.
     */
    private fun mediaScan(path: String) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val fileUri = Uri.fromFile(File(path))
        intent.data = fileUri
        context.sendBroadcast(intent)
    }

    /**
     * 主动通知分片聚合结果
     */
    suspend fun notifyImageSaveResult(
        jsContext: JSContext,
        data: ImageSaveStatusData
    ) {
        // The switch to the main dispatcher happens before the script runs, because WebView script
        // evaluation belongs on the UI thread.
        withContext(Dispatchers.Main) {
            // The serialized status JSON is placed inside single quotes as the second argument of
            // webviewEmit.
            val js = "javascript:webviewEmit('notifyImageSaveStatusChanged','%s');"
            val format = String.format(js, Json.encodeToString(data))
            jsContext.evaluateJavascript(format)
            Log.i(TAG, "通知保存结果: ${Json.encodeToString(data)}")
        }
    }

    /**
     * 接收分片并聚合
     */
    private suspend fun processImageChunk(
        jsContext: JSContext,
        data: SaveImageRequest
    ) {
        withContext(Dispatchers.IO) {
            val imageId = data.imageId
            val chunkIndex = data.chunkIndex

            // 边界检查
            if (chunkIndex < 0) {
                Log.e(TAG, "无效的分片索引: $chunkIndex, imageId: $imageId")
                notifyImageSaveResult(jsContext, ImageSaveStatusData(imageId, false, false))
                return@withContext
            }
            if (data.totalChunks > 0 && chunkIndex >= data.totalChunks) {
                Log.e(
                    TAG,
                    "分片索引超出范围: $chunkIndex >= ${data.totalChunks}, imageId: $imageId"
                )
                notifyImageSaveResult(jsContext, ImageSaveStatusData(imageId, false, false))
                return@withContext
            }
            try {
                // 记录开始时间（仅第一次）
                synchronized(imageStartTimes) {
                    if (!imageStartTimes.containsKey(imageId)) {
                        imageStartTimes[imageId] = System.currentTimeMillis()
                    }
                }

                // 清理超时的分片组
                cleanupTimeoutChunks()

                // 聚合分片 - 使用同步确保线程安全
                val chunk = synchronized(imageChunks) {
                    // A new group takes totalChunks, mimeType and saveAlbum from whichever chunk
                    // arrives first. The values carried by later chunks are ignored.
                    var existing =
                        imageChunks[imageId]
                            ?: ImageChunk(data.totalChunks, mimeType = data.mimeType, saveAlbum = data.saveAlbum)

                    // 检查重复分片
                    if (existing.receivedChunks.containsKey(chunkIndex)) {
                        Log.w(
                            TAG,
                            "重复接收分片: index=$chunkIndex, imageId=$imageId"
                        )
                    } else {
                        existing = existing.reduce {
                            copy(receivedChunks = receivedChunks + (chunkIndex to data.base64Data))
                        }
                        // 存储更新后的缓存
                        imageChunks[imageId] = existing
                    }
                    existing
                }

                Log.d(
                    TAG,
                    "接收分片: imageId=$imageId, index=$chunkIndex, 已接收=${chunk.getReceivedCount()}/${data.totalChunks}"
                )

                // chunk is the snapshot returned from the lock, so the check sees this call's
                // merge.
                if (chunk.isComplete()) {
                    try {
                        Log.i(TAG, "所有分片接收完成，开始保存图片: $imageId")

                        // 处理完整数据
                        val result = saveImage(chunk, imageId)
                        notifyImageSaveResult(jsContext, result)
                    } catch (e: Exception) {
                        Log.e(TAG, "图片保存失败: $imageId", e)
                        notifyImageSaveResult(jsContext, ImageSaveStatusData(imageId, false, false))
                    } finally {
                        // 清理缓存
                        synchronized(imageChunks) {
                            imageChunks.remove(imageId)
                        }
                        synchronized(imageStartTimes) {
                            imageStartTimes.remove(imageId)
                        }
                        Log.d(TAG, "清理图片块缓存: $imageId")
                    }
                } else {
                    // 输出缺失的分片索引
                    val missingIndices = chunk.getMissingChunkIndices()
                    // Missing indices are logged only when one to five remain.
                    if (missingIndices.isNotEmpty() && missingIndices.size <= 5) {
                        Log.d(
                            TAG,
                            "等待分片: imageId=$imageId, 缺失索引=${missingIndices.take(5)}"
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "处理分片时发生异常: imageId=$imageId, chunkIndex=$chunkIndex",
                    e
                )
                // 通知失败
                notifyImageSaveResult(jsContext, ImageSaveStatusData(imageId, false, false))
            }
        }
    }

    private suspend fun saveImage(
        chunk: ImageChunk,
        imageId: String
    ): ImageSaveStatusData {
        // The extension is always "jpg", whatever mimeType the request carried. An imageId
        // rejected by createImageFile throws here, before the try, and is caught in
        // processImageChunk.
        val imageFile = createImageFile(context, imageId, "jpg")
        var albumSaved = false

        // A failed decode or local write gives false for both flags. A failed album copy only sets
        // albumSaved to false, because saveToAlbumWithPermission catches its own errors.
        return try {
            chunk.decodeToFile(imageFile)
            Log.d(TAG, "本地保存成功: ${imageFile.absolutePath}")

            if (chunk.saveAlbum) {
                albumSaved = saveToAlbumWithPermission(imageFile)
            }

            return ImageSaveStatusData(imageId, true, albumSaved)
        } catch (t: Exception) {
            Log.e(TAG, "图片保存失败: $imageId", t)
            ImageSaveStatusData(imageId, false, false)
        }
    }

    private fun saveToAlbum(file: File) {
        // Android 10+使用MediaStore
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToAlbumAndroidQAbove(file)
        } else {
            saveToAlbumLegacy(file)
        }
    }

    /**
     * Android 10+ 使用 MediaStore API 安全保存到相册
     */
    private fun saveToAlbumAndroidQAbove(file: File) {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "TapSDK_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // IS_PENDING 1 keeps the entry hidden from other apps until it is cleared after the
            // copy.
            put(MediaStore.Images.Media.IS_PENDING, 1)
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/TapSDK"
            )
        }

        val contentResolver = context.contentResolver
        val uri =
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: throw RuntimeException("无法创建 MediaStore 条目")

        // On any failure the half-written entry is deleted and the exception is rethrown, so
        // saveToAlbumWithPermission returns false.
        try {
            // 写入文件
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                file.inputStream().use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: throw RuntimeException("无法打开输出流")

            // 标记文件已完成
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(uri, contentValues, null, null)

            Log.d(TAG, "Android Q+ 保存成功: $uri")
        } catch (e: Exception) {
            // 失败时清理条目
            contentResolver.delete(uri, null, null)
            throw e
        }
    }

    /**
     * Android 9 及以下使用传统方式保存
     */
    private fun saveToAlbumLegacy(file: File) {
        // This writes straight to the public Pictures/TapSDK folder, which relies on the storage
        // permission that the caller checks.
        val picturesDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val targetDir = File(picturesDir, "TapSDK")

        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }

        val targetFile = File(targetDir, "TapSDK_${System.currentTimeMillis()}.jpg")
        // Names come from millisecond time, so two saves in the same millisecond reuse the name
        // and the later one overwrites the earlier.
        file.copyTo(targetFile, overwrite = true)

        // 通知媒体库
        mediaScan(targetFile.absolutePath)

        Log.d(TAG, "Legacy 保存成功: ${targetFile.absolutePath}")
    }

    private suspend fun saveToAlbumWithPermission(file: File): Boolean {
        try {
            // Android 10+ 不需要传统权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasStoragePermission()) {
                saveToAlbum(file)
                Log.d(TAG, "相册保存成功")
                return true
            }

            // 需要申请权限
            val granted = requestStoragePermission()
            if (granted) {
                saveToAlbum(file)
                Log.d(TAG, "权限获取后，相册保存成功")
                return true
            } else {
                Log.w(TAG, "存储权限被拒绝，无法保存到相册")
                return false
            }
        } catch (e: Exception) {
            Log.e(TAG, "相册保存失败", e)
            return false
        }
    }

    /**
     * 申请存储权限
     */
    private suspend fun requestStoragePermission(): Boolean {
        // 优先使用自定义权限请求器
        val requester = permissionRequester
        if (requester != null) {
            // The custom requester is invoked on the main dispatcher and its Boolean is used
            // directly as the answer.
            return withContext(Dispatchers.Main) {
                requester(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        // 使用默认权限启动器
        val launcher = permissionLauncher ?: run {
            Log.e(TAG, "权限启动器未设置，无法请求权限")
            return false
        }

        // A fresh deferred is made for each request so a result from an earlier request cannot
        // satisfy this one. The answer is handed on to the deferred it replaced, so a request
        // still waiting on that one is answered too.
        val previous = permissionResult
        permissionResult =
            CompletableDeferred<Boolean>()
        return withContext(Dispatchers.Main) {
            Log.d(TAG, "请求存储权限")
            launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionResult.await().also { previous.complete(it) }
        }
    }


    /**
     * 清理资源，防止内存泄漏
     */
    fun cleanup() {
        // The size is read before clearing so that the log reports how many groups were dropped.
        val count = synchronized(imageChunks) {
            val size = imageChunks.size
            imageChunks.clear()
            size
        }
        synchronized(imageStartTimes) {
            imageStartTimes.clear()
        }
        if (count > 0) {
            Log.i(TAG, "清理了 $count 个未完成的图片分片")
        }
    }

    /**
     * 创建权限启动器
     */
    fun createPermissionLauncher(activity: FragmentActivity): ActivityResultLauncher<String> {
        // The AndroidX rule that registration happens before the activity is started applies here.
        // The callback completes whichever permissionResult is current when the user answers.
        return activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            permissionResult.complete(isGranted)
        }
    }

    /**
     * This is the same as the activity overload, registered on a fragment's lifecycle instead.
     */
    fun createPermissionLauncher(fragment: Fragment): ActivityResultLauncher<String> {
        return fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            permissionResult.complete(isGranted)
        }
    }

    /**
     * A launcher must be set here, or a requester provided, before a pre-Android-10 album save can
     * ask for permission; otherwise the request returns false.
     */
    fun setPermissionLauncher(launcher: ActivityResultLauncher<String>) {
        permissionLauncher = launcher
    }

    fun setPermissionRequester(requester: suspend (String) -> Boolean) {
        permissionRequester = requester
    }

    /**
     * success is returned once the chunk has been handled and does not reflect the save outcome,
     * which reaches the page through notifyImageSaveStatusChanged. A decode error here is not
     * caught by processImageChunk.
     */
    override suspend fun handle(request: JS2NativeRequest): JS2NativeResponse {
        val saveImageRequest = Json.decodeFromString<SaveImageRequest>(request.data)
        processImageChunk(
            jsContext = request.jsContext,
            data = saveImageRequest
        )
        return JS2NativeResponse(
            success = true
        )
    }
}

/*
 * Turns a Base64 image sent from web page script into a file under the app's internal files
 * directory and reports the result through the success or failure callback given at construction.
 * handle runs on the IO dispatcher: it first drops stale in-flight records, then decodes the JSON
 * request, and skips the work if the same image string is already being processed. It then decodes
 * the bitmap, writes it to disk and finally clears its record. processingRequests and
 * requestIdCounter are shared by every call on one instance, so concurrent calls coordinate
 * through the map's atomic putIfAbsent and the atomic counter.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.taptap.sdk.components.androidx.webview.jsbridge.JSHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.JS2NativeRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.ShareImageRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.JS2NativeResponse
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * 图片分享处理器
 */
class ShareImageHandler(
    override val action: String,
    override val context: Context,
    private val onShareSuccess: (String) -> Unit,
    private val onShareFailed: (Throwable) -> Unit,
) : JSHandler {

    companion object {
        private const val TAG = "ShareImageHandler"
        private const val IMAGE_PREFIX = "IMG_"
        private const val IMAGE_QUALITY = 100
        private const val IMAGE_DIR = "shared_images"
        /**
         * Record age limit: an entry stamped at 1000 ms is dropped by a cleanup at 31001 ms but
         * kept at 31000 ms, because the comparison is strictly greater than.
         */
        private const val REQUEST_TIMEOUT_MS = 30000L // 30秒超时
    }

    // 用于防止重复请求的 Map，key 为请求的 hash，value 为请求时间戳
    private val processingRequests = ConcurrentHashMap<String, Long>()
    
    // 请求计数器，用于生成唯一的请求ID
    private val requestIdCounter = AtomicLong(0)

    /**
     * Every path returns success=true, including duplicates, parse errors and save failures; the
     * real outcome reaches the host only through onShareSuccess or onShareFailed.
     */
    override suspend fun handle(request: JS2NativeRequest): JS2NativeResponse {
        // 生成唯一的请求ID
        val requestId = "share_${requestIdCounter.incrementAndGet()}_${System.currentTimeMillis()}"
        
        return withContext(Dispatchers.IO) {
            try {
                // 清理超时的请求记录
                cleanupTimeoutRequests()
                
                // A malformed JSON body or a missing image throws here; the outer catch hands it
                // to onShareFailed.
                val shareImageRequest: ShareImageRequest =
                    Json.Default.decodeFromString(request.data)

                val base64Image = checkNotNull(shareImageRequest.base64Image) {
                    "base64 image is null"
                }
                // The key is String.hashCode, so two different image strings with equal hash codes
                // are also treated as the same request.
                val hash = base64Image.hashCode().toString()

                // 检查是否已经在处理中
                val currentTime = System.currentTimeMillis()
                // putIfAbsent is atomic, so when two identical requests race, only one gets null
                // back and goes on to do the work.
                val existingTime = processingRequests.putIfAbsent(hash, currentTime)
                if (existingTime != null) {
                    Log.w(TAG, "检测到重复的图片分享请求: hash=${hash}, 忽略重复请求")
                    return@withContext JS2NativeResponse(success = true)
                }

                Log.d(TAG, "开始处理图片分享请求: requestId=${requestId}, hash=${hash}")

                // The inner try covers only work done after the record is claimed, so its finally
                // frees the key on success and on failure alike; a request rejected as a duplicate
                // never reaches it and cannot remove the other call's record.
                try {
                    // 将 Base64 转换为 Bitmap
                    val bitmap = convertBase64ToBitmap(base64Image)
                    
                    // 保存图片到内部存储
                    val imageFile = saveImageToInternalStorage(bitmap, shareImageRequest.fileExtension)
                    
                    Log.i(TAG, "图片分享成功: requestId=${requestId}, path=${imageFile.absolutePath}")
                    onShareSuccess(imageFile.absolutePath)
                } catch (throwable: Throwable) {
                    Log.e(TAG, "图片分享失败: requestId=${requestId}", throwable)
                    onShareFailed(throwable)
                } finally {
                    // 无论成功还是失败都清理处理记录
                    processingRequests.remove(hash)
                    Log.d(TAG, "完成图片分享请求处理: requestId=${requestId}")
                }
            } catch (throwable: Throwable) {
                Log.e(TAG, "处理分享请求时发生异常: requestId=${requestId}", throwable)
                onShareFailed(throwable)
            }
            JS2NativeResponse(success = true)
        }
    }
    
    /**
     * 清理超时的请求记录
     */
    private fun cleanupTimeoutRequests() {
        val currentTime = System.currentTimeMillis()
        val timeoutKeys = mutableListOf<String>()
        
        // Keys are collected first and removed afterwards, so the map is not changed while the
        // loop walks its entries.
        processingRequests.entries.forEach { entry ->
            if (currentTime - entry.value > REQUEST_TIMEOUT_MS) {
                timeoutKeys.add(entry.key)
            }
        }
        
        timeoutKeys.forEach { key ->
            processingRequests.remove(key)
            Log.w(TAG, "清理超时的分享请求: hash=${key} (超时${REQUEST_TIMEOUT_MS}ms)")
        }
    }
    
    /**
     * 将 Base64 字符串转换为 Bitmap
     */
    private fun convertBase64ToBitmap(base64Data: String): Bitmap {
        // 清理 Base64 数据，移除可能的前缀
        val cleanBase64 = base64Data.replace(Pattern.compile("data:image/\\w+;base64,").toRegex(), "")
        
        // 解码 Base64
        val decodedBytes = Base64.decode(cleanBase64, Base64.DEFAULT)
        
        // 转换为 Bitmap
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }
    
    /**
     * 将 Bitmap 保存到应用内部存储
     */
    private fun saveImageToInternalStorage(bitmap: Bitmap, format: String): File {
        // 使用应用内部存储目录
        val appDir = File(context.filesDir, IMAGE_DIR)
        if (!appDir.exists()) {
            // The mkdirs result is not checked; if the directory is missing, opening the output
            // stream below throws and the error reaches onShareFailed.
            appDir.mkdirs()
        }
        
        // 创建文件名
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        // With counter value 7 and format "png", the name becomes IMG_<yyyyMMdd_HHmmss>_7.png; the
        // counter is the same one that numbers request ids.
        val timestamp = dateFormat.format(Date())
        // The counter keeps two saves within the same second apart. The content is encoded in the
        // format the extension names, JPEG for any other.
        val fileName = "$IMAGE_PREFIX${timestamp}_${requestIdCounter.incrementAndGet()}.$format"
        
        // 创建文件
        val imageFile = File(appDir, fileName)
        // The extension comes from the web request, so the resolved path must stay inside
        // shared_images; a format such as "png/../../x" resolves outside it and require throws
        // IllegalArgumentException, which ends in onShareFailed.
        val basePath = appDir.canonicalPath + File.separator
        require(imageFile.canonicalPath.startsWith(basePath)) {
            "invalid image file name: $fileName"
        }
        
        // 保存图片
        imageFile.outputStream().use { outputStream ->
            val compressFormat = when (format.lowercase(Locale.ROOT)) {
                "png" -> Bitmap.CompressFormat.PNG
                "webp" -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }
            // The quality value matters only for lossy formats; PNG output is lossless and ignores
            // it.
            bitmap.compress(compressFormat, IMAGE_QUALITY, outputStream)
            outputStream.flush()
        }
        
        return imageFile
    }

    /**
     * 清理所有处理记录
     */
    fun cleanup() {
        // Clearing the map while a save is still running lets an identical image be accepted again
        // before that save finishes; the running call's own remove then has nothing left to
        // remove.
        val count = processingRequests.size
        processingRequests.clear()
        if (count > 0) {
            Log.i(TAG, "清理了 $count 个未完成的分享请求")
        }
    }
}

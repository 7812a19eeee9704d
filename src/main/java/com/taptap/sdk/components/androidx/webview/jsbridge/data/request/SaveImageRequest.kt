package com.taptap.sdk.components.androidx.webview.jsbridge.data.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 保存图片请求参数
 *
 * @param imageId 可唯一标识图片的ID
 * @param chunkIndex 分片索引
 * @param base64Data Base64编码的分片Data
 * @param saveAlbum 是否保存到系统相册
 * @param mimeType 图片的MIME类型（如 "image/png", "image/jpeg"）
 * @param totalChunks 总分片数
 * @param fileExtension 期望的文件扩展名（如 "png"）
 */
@Serializable
class SaveImageRequest(
    val imageId: String,
    val chunkIndex: Int,
    val base64Data: String,
    val saveAlbum: Boolean,
    val mimeType: String,
    @SerialName("chunks")
    val totalChunks: Int,
    val fileExtension: String = "png" // 默认扩展名
)

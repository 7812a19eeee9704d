package com.taptap.sdk.components.androidx.webview.jsbridge.data.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 分享图片请求参数
 *
 * @param base64Image Base64编码的图片数据
 * @param qrCodeUrl 二维码URL
 * @param fileExtension 期望的文件扩展名（如 "png"）
 */
@Serializable
data class ShareImageRequest(
    @SerialName("qrcode_url")
    val qrCodeUrl: String? = null,
    @SerialName("base64img")
    val base64Image: String,
    val fileExtension: String = "png"
)

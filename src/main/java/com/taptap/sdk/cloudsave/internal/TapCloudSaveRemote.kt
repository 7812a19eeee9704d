/*
 * Exposes the native cloud save operations as external functions, which throw UnsatisfiedLinkError
 * unless a matching native library has been loaded. It also provides a log method that sends
 * messages both to TapLogger and to TapSdkFileLogger.
 */
package com.taptap.sdk.cloudsave.internal

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapSdkFileLogger

internal object TapCloudSaveRemote {

    /**
     * Levels 1 to 5 map to verbose, debug, info, warn and error, and any other level falls back to
     * error. Every call also hands the raw tag and msg to the file logger.
     */
    fun log(
        level: Int,
        codeLocation: String,
        tag: String,
        msg: String
    ) {
        // Example: location save.cc:10, tag Core and msg done give the tag TapSDK-Core and the
        // message [save.cc:10] done.
        val message = "[$codeLocation] $msg"
        val tagPrefix = "TapSDK-$tag"

        when (level) {
            1 -> TapLogger.logv(tagPrefix, message)
            2 -> TapLogger.logd(tagPrefix, message)
            3 -> TapLogger.logi(tagPrefix, message)
            4 -> TapLogger.logw(tagPrefix, message, false)
            5 -> TapLogger.loge(tagPrefix, message)
            else -> TapLogger.loge(tagPrefix, message)
        }
        TapSdkFileLogger.writeLog(level, codeLocation, tag, msg)
    }

    /**
     * @brief 更新 SDK 凭证
     */
    external fun updateSdkToken(tokenJson: String?): Int

    /**
     * @brief 创建新的存档
     */
    external fun createSave(metadataJson: String, coverData: ByteArray?, data: ByteArray): String

    /**
     * @brief 修改存档
     */
    external fun updateSave(
        saveId: String,
        metadataJson: String,
        coverData: ByteArray?,
        data: ByteArray
    ): String

    /**
     * @brief 拉取存档列表
     */
    external fun listSaves(): String

    /**
     * @brief 读取存档封面
     */
    external fun readCover(saveId: String, coverId: String): ByteArray

    /**
     * @brief 删除存档
     */
    external fun deleteSave(saveId: String): String

    /**
     * @brief 读取存档
     */
    external fun readSave(saveId: String, dataId: String): ByteArray

    /**
     * @brief 初始化
     *
     * @param setting 配置参数的 JSON 字符串
     */
    external fun initialize(setting: String): Int

    /**
     * 调整日志等级
     */
    external fun setLogLevel(level: Int, enabledReportLog: Int)

    /**
     * 获取 SDK 版本号
     */
    external fun version(): Int
}

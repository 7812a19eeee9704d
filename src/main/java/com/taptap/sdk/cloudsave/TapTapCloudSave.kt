/*
 * Exposes cloud-save operations as a static facade. Each method first asks
 * TapSdkChecker.checkInitialize() and, only when that returns true, forwards its arguments
 * unchanged to the matching TapCloudSaveInternal method. Request methods take a
 * TapCloudSaveRequestCallback for their result, while registerCloudSaveCallback and
 * unregisterCloudSaveCallback manage a separate TapCloudSaveCallback. No state is kept here, so
 * the initialization check is the only gate between caller and internal code.
 */
package com.taptap.sdk.cloudsave

import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback
import com.taptap.sdk.cloudsave.internal.TapCloudSaveInternal
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
import com.taptap.sdk.initializer.api.check.TapSdkChecker

object TapTapCloudSave {

    @JvmStatic
    fun createArchive(
        archiveMetadata: ArchiveMetadata,
        archiveFilePath: String,
        coverPath: String?,
        callback: TapCloudSaveRequestCallback
    ) {
        // When the check fails the method returns without touching callback, so the caller
        // receives no result at all; the same early return guards every method below.
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapCloudSaveInternal.createArchive(
            archiveMetadata,
            archiveFilePath,
            coverPath,
            callback
        )
    }

    @JvmStatic
    fun deleteArchive(archiveUUID: String, callback: TapCloudSaveRequestCallback) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapCloudSaveInternal.deleteArchive(archiveUUID, callback)
    }

    @JvmStatic
    fun getArchiveCover(
        archiveUUID: String,
        archiveFileID: String,
        callback: TapCloudSaveRequestCallback
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapCloudSaveInternal.getArchiveCover(archiveUUID, archiveFileID, callback)
    }

    @JvmStatic
    fun getArchiveData(
        archiveUUID: String,
        archiveFileID: String,
        callback: TapCloudSaveRequestCallback
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapCloudSaveInternal.getArchiveData(archiveUUID, archiveFileID, callback)
    }

    @JvmStatic
    fun getArchiveList(callback: TapCloudSaveRequestCallback) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapCloudSaveInternal.getArchiveList(callback)
    }

    @JvmStatic
    fun registerCloudSaveCallback(callback: TapCloudSaveCallback) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapCloudSaveInternal.registerCloudSaveCallback(callback)
    }

    /**
     * This is also gated by the initialization check, so an unregister attempted while the check
     * fails is silently dropped.
     */
    @JvmStatic
    fun unregisterCloudSaveCallback(callback: TapCloudSaveCallback) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapCloudSaveInternal.unregisterCloudSaveCallback(callback)
    }

    @JvmStatic
    fun updateArchive(
        archiveUUID: String,
        archiveMetadata: ArchiveMetadata,
        archiveFilePath: String,
        coverPath: String?,
        callback: TapCloudSaveRequestCallback
    ) {
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapCloudSaveInternal.updateArchive(
            archiveUUID,
            archiveMetadata,
            archiveFilePath,
            coverPath,
            callback
        )
    }

}

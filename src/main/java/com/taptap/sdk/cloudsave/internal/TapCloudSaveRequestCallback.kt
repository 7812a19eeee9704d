/*
 * Callback for cloud save results; every method has an empty default body, so implementers
 * override only the results they need.
 */
package com.taptap.sdk.cloudsave.internal

import com.taptap.sdk.cloudsave.ArchiveData

interface TapCloudSaveRequestCallback {
    fun onArchiveCreated(archive: ArchiveData?) {}

    fun onArchiveDeleted(archive: ArchiveData?) {}

    fun onArchiveUpdated(archive: ArchiveData?) {}

    fun onArchiveDataResult(archiveData: ByteArray?) {}

    fun onArchiveCoverResult(coverData: ByteArray?) {}

    fun onArchiveListResult(archiveList: MutableList<*>?) {}

    fun onRequestError(errorCode: Int, errorMessage: String?) {}
}

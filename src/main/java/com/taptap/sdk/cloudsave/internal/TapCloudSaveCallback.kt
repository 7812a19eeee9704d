/*
 * A single-method listener receiving integer result codes from the cloud-save module.
 */
package com.taptap.sdk.cloudsave.internal

/**
 * Receives the module's status codes: 300001 not logged in, 300002 native init failed.
 */
interface TapCloudSaveCallback {
    fun onResult(resultCode: Int)
}

/*
 * Collects Base64 image pieces keyed by chunk index, reports which indices below totalChunks are
 * missing, and decodes them in index order into one file.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.data.request

import android.util.Base64
import java.io.File
import java.io.FileOutputStream

data class ImageChunk(
    val totalChunks: Int = 0,
    val receivedChunks: Map<Int, String> = emptyMap(),
    val mimeType: String = "image/png",
    val saveAlbum: Boolean = false
) {
    fun reduce(reducer: ImageChunk.() -> ImageChunk): ImageChunk {
        return reducer(this.copy())
    }

    fun isComplete(): Boolean {
        // With totalChunks 0 or 1, only key 0 counts; with 3 and keys {0,2}, index 1 is missing,
        // so the result is false.
        return if (totalChunks <= 1) {
            receivedChunks.containsKey(0)
        } else {
            (0 until totalChunks).toSet().all { receivedChunks.containsKey(it) }
        }
    }

    fun getReceivedCount(): Int = receivedChunks.size

    fun getMissingChunkIndices(): List<Int> {
        return if (totalChunks <= 1) {
            emptyList()
        } else {
            (0 until totalChunks).toSet().filter { !receivedChunks.containsKey(it) }
        }
    }


    fun decodeToFile(outputFile: File) {
        // Sorting by key restores index order whatever the arrival order, and each chunk is
        // decoded by itself.
        val imageBytes = receivedChunks.toSortedMap()
            .values
            .fold(byteArrayOf()) { acc, chunk -> acc + Base64.decode(chunk, Base64.DEFAULT) }

        FileOutputStream(outputFile).use { it.write(imageBytes) }
    }
}

package app.image.fetch

import okio.BufferedSource
import request.DataSource

/** Bytes to decode, with their MIME type when known. */
internal data class SourceResult(
    val source: BufferedSource,
    val mimeType: String?,
    val dataSource: DataSource
) : ImageResult()

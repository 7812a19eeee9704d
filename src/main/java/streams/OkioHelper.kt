/*
 * Exposes Okio's extension functions as plain calls: a File or InputStream becomes a Source, and
 * buffer wraps a Source in a BufferedSource.
 */
package streams

import okio.BufferedSource
import okio.Source
import okio.buffer
import okio.source
import java.io.File
import java.io.InputStream

object OkioHelper {
    fun buffer(source: Source): BufferedSource = source.buffer()
    fun fileSource(file: File): Source = file.source()
    fun inputSource(stream: InputStream): Source = stream.source()
}

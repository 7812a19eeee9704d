/*
 * Looks up a MIME type from a path's last extension.
 */
package mime

import android.webkit.MimeTypeMap

object MimeUtils {
    /** The type of the path's extension, after dropping a fragment and a query. */
    fun mimeTypeFromPath(map: MimeTypeMap, path: String?): String? {
        if (path.isNullOrBlank()) return null
        // For "a/b.tar.gz?x=1#top" this yields "gz", and a name without a dot yields an empty
        // extension.
        val extension = path.substringBeforeLast('#').substringBeforeLast('?')
            .substringAfterLast('/').substringAfterLast('.', "")
        return map.getMimeTypeFromExtension(extension)
    }
}

/*
 * Builds the platform content info once, at construction, from the URI, the description and a link
 * that may be null. The platform class exists only from API 25, so construct this only from then
 * on.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content offered by a keyboard, from API 25 on: the platform InputContentInfo. */
class InputContentV25(uri: Uri, description: ClipDescription, linkUri: Uri?) {
    @JvmField
    val info = InputContentInfo(uri, description, linkUri)
}

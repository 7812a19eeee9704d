/*
 * The setters return nothing, so all are called on the same builder before build makes the
 * payload.
 */
package viewcompat

import android.net.Uri
import android.os.Bundle

/** Builds a ContentPayload: flags, link and extras, then build. */
interface ContentInfoBuilder {
    fun build(): ContentPayload
    fun setExtras(bundle: Bundle?)
    fun setFlags(flags: Int)
    fun setUri(uri: Uri?)
}

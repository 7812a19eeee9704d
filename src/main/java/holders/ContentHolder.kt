package holders

import android.content.ClipDescription
import android.net.Uri

/** Content offered by a keyboard below API 25: its URI, description and link. */
class ContentHolder(@JvmField val uri: Uri, @JvmField val description: ClipDescription, @JvmField val linkUri: Uri?, @JvmField val kind: Int)

/*
 * Wraps Coil's default request options, and DEFAULT wraps a fresh instance with every default.
 */
package request

import coil.request.DefaultRequestOptions

/** The defaults of every request of a loader. */
class ImageOptions(val requestOptions: DefaultRequestOptions) {
    companion object {
        val DEFAULT = ImageOptions(DefaultRequestOptions())
    }
}

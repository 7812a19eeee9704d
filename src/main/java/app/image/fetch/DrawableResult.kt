/*
 * Holds a drawable, whether it was sampled, and its data source.
 */
package app.image.fetch

import android.graphics.drawable.Drawable

import request.DataSource

internal data class DrawableResult(
    val drawable: Drawable,
    val isSampled: Boolean,
    val dataSource: DataSource
) : ImageResult() {
}

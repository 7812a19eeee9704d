package request

import coil.size.Precision
import coil.size.SizeResolver
import coil.target.ImageViewTarget

/** What a load needs to know about its size: precision, target view and size resolver. */
class ImageLoadRequest(val precision: Precision, val target: ImageViewTarget?, val sizeResolver: SizeResolver)

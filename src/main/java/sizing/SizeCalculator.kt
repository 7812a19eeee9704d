/*
 * Delegates to Coil's DecodeUtils.computePixelSize, which returns the pixel size a source should
 * decode to for the destination size and scale.
 */
package sizing

import coil.decode.DecodeUtils
import coil.size.PixelSize
import coil.size.Scale
import coil.size.Size

object SizeCalculator {
    fun computeSize(srcWidth: Int, srcHeight: Int, dstSize: Size, scale: Scale): PixelSize =
        DecodeUtils.computePixelSize(srcWidth, srcHeight, dstSize, scale)
}

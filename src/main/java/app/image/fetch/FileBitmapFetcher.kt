/*
 * Fetches either an in-memory Bitmap (mode 0) or a File (any other mode), as chosen by the
 * constructor. getKey and fetch cast data to the type that mode expects, so passing the other type
 * throws ClassCastException.
 */
package app.image.fetch

import streams.OkioHelper

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.webkit.MimeTypeMap

import coil.size.Size

import loader.ImageLoader

import request.DataSource
import request.Options

import fetching.FetchCallback

import java.io.File

internal class FileBitmapFetcher(private val mode: Int) : Fetcher {

    override fun matches(data: Any): Boolean {
        return true
    }

    override fun getKey(data: Any): String? {
        when (mode) {
            // Bitmaps get no key because they are wrapped directly rather than read from storage.
            0-> {
                data as Bitmap
                return null
            }
            else -> {
                data as File
                // Including lastModified changes the key whenever the file is rewritten, e.g.
                // "/data/a.png:1234".
                return "${data.path}:${data.lastModified()}"
            }
        }

    }

    override fun fetch(
        pool:ImageLoader,
        data: Any,
        size: Size,
        options: Options,
        callback: FetchCallback
    ): ImageResult {
        return when (mode) {
            0-> {
                data as Bitmap
                DrawableResult(BitmapDrawable(options.context.resources, data), false, DataSource.MEMORY)
            }
            else -> {
                data as File
                // The extension is the text after the last dot, e.g. "a.tar.gz" gives "gz"; a name
                // with no dot gives "".
                return SourceResult(OkioHelper.buffer(OkioHelper.fileSource(data)),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(data.name.substringAfterLast('.', "")),
                    DataSource.DISK
                )
            }
        }
    }

}

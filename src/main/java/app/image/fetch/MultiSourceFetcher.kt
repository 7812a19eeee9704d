/*
 * Fetches image data from one of three sources, selected by mode: Android asset file URIs (0),
 * content URIs (1), or Drawables (2, set by the DeviceInfo constructor). matches, getKey and fetch
 * each switch on that same mode and cast data to the type the mode expects. Assets and content
 * URIs produce buffered sources with a MIME type, marked as disk data. Drawables produce a
 * DrawableResult marked as memory data.
 */
package app.image.fetch

import streams.OkioHelper

import app.device.info.DeviceInfo

import mime.MimeUtils

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.provider.ContactsContract
import android.webkit.MimeTypeMap

import coil.size.Size

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import loader.ImageLoader

import request.DataSource
import request.Options

import fetching.FetchCallback

import java.io.InputStream

internal class MultiSourceFetcher(private val mode: Int, private val source:Any) : Fetcher {

    /**
     * The DeviceInfo form always selects drawable mode, and fetch later casts source back to
     * DeviceInfo to rasterize vectors.
     */
    constructor(source: DeviceInfo) : this(2, source)

    /**
     * The Context form is for modes 0 and 1, whose fetch branches cast source to Context.
     */
    constructor(source: Context,mode: Int) : this(mode, source)


    override fun matches(data: Any): Boolean {
        return when (mode) {
            0-> {
                data as Uri
                data.scheme == ContentResolver.SCHEME_FILE && data.pathSegments.firstOrNull() == "android_asset"
            }
            1-> {
                data as Uri
                data.scheme == ContentResolver.SCHEME_CONTENT
            }
            else -> {
                data as Drawable
                // Any Drawable matches; a non-Drawable argument throws ClassCastException on the
                // cast above.
                return true
            }
        }

    }

    override fun getKey(data: Any): String? {
        return when (mode) {
            0-> {
                (data as Uri).toString()
            }
            1-> {
                data as Uri
                data.toString()
            }
            else -> {
                // Drawables get no key.
                return null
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
                data as Uri
                val path = data.pathSegments.drop(1).joinToString("/")
                // On the right-hand side, source still refers to the constructor property, because
                // the local val is not yet declared.
                val source = OkioHelper.buffer(OkioHelper.inputSource((source as Context).assets.open(path)))
                val mimeType = MimeUtils.mimeTypeFromPath(MimeTypeMap.getSingleton(), path)
                SourceResult(source, mimeType, DataSource.DISK)
            }
            1-> {
                data as Uri
                val authority = data.authority
                val segment = data.lastPathSegment
                val source = source as Context
                val stream: InputStream
                // Contact display photos are opened through an asset file descriptor; all other
                // content URIs use openInputStream.
                if (authority == ContactsContract.AUTHORITY && segment == ContactsContract.Contacts.Photo.DISPLAY_PHOTO) {
                    val afd = source.contentResolver.openAssetFileDescriptor(data, "r")
                    stream = afd?.createInputStream()
                        ?: error("Unable to find a contact photo associated with '$data'.")
                } else {
                    stream = source.contentResolver.openInputStream(data)
                        ?: error("Unable to open '$data'.")
                }
                SourceResult(
                    source = OkioHelper.buffer(OkioHelper.inputSource(stream)),
                    mimeType = source.contentResolver.getType(data),
                    dataSource = DataSource.DISK
                )
            }
            else -> {
                data as Drawable
                // Vector drawables are drawn to a bitmap at the requested size, and
                // only those are marked as sampled. Others pass through unchanged.
                val isVector = data is VectorDrawableCompat || data is VectorDrawable
                val drawable = if (isVector) {
                    val bitmap =  (source as DeviceInfo).toBitmap(
                        drawable = data,
                        config = options.config,
                        size = size,
                        scale = options.scale,
                        allowInexactSize = options.allowInexactSize
                    )
                    BitmapDrawable(options.context.resources, bitmap)
                } else {
                    data
                }
                DrawableResult(
                    drawable = drawable,
                    isSampled = isVector,
                    dataSource = DataSource.MEMORY
                )
            }
        }

    }
}

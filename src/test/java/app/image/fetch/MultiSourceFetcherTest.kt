package app.image.fetch

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.device.info.DeviceInfo
import loader.ImageLoader
import coil.decode.DataSource
import coil.decode.Options
import coil.size.PixelSize
import fetching.FetchCallback
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pool.BitmapStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MultiSourceFetcherTest {
    private val context = RuntimeEnvironment.getApplication()
    private val callback = object : FetchCallback {}
    private val loader = object : ImageLoader {}

    @Test
    fun readsAssetsAndResolverContent() {
        val asset = Uri.parse("file:///android_asset/index.html")
        val fromAsset = MultiSourceFetcher(context, 0)
        assertTrue(fromAsset.matches(asset))
        // The .html extension gives text/html. Comparing the byte count with the same asset opened
        // directly shows that the whole file was streamed.
        val result = fromAsset.fetch(loader, asset, PixelSize(1, 1), Options(context), callback) as SourceResult
        assertEquals("text/html", result.mimeType)
        assertEquals(context.assets.open("index.html").readBytes().size.toLong(), result.source.readByteArray().size.toLong())

        val file = File(context.filesDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val fromResolver = MultiSourceFetcher(context, 1)
        // matches is asked about a content URI, but fetch is given a file URI. The bytes written
        // just before, 1, 2, 3, must come back unchanged through the resolver.
        assertTrue(fromResolver.matches(Uri.parse("content://media/external/images/1")))
        // what the content resolver opens is read through it
        val read = fromResolver.fetch(loader, Uri.fromFile(file), PixelSize(1, 1), Options(context), callback) as SourceResult
        assertArrayEquals(byteArrayOf(1, 2, 3), read.source.readByteArray())
    }

    @Test
    fun drawsVectorDrawablesOnAPooledBitmapAtTheRequestedSize() {
        // made counts the bitmaps the fetcher takes from the pool. The fallback goes through
        // createBitmap2, so either path raises the count, and recycling does nothing.
        val pool = object : BitmapStore {
            var made = 0
            override fun createBitmap2(width: Int, height: Int, config: Bitmap.Config) = Bitmap.createBitmap(width, height, config).also { made++ }
            override fun createBitmapFallback(width: Int, height: Int, config: Bitmap.Config) = createBitmap2(width, height, config)
            override fun recycleBitmap(bitmap: Bitmap) {}
        }
        val vector = VectorDrawableCompat.create(context.resources, androidx.appcompat.R.drawable.abc_ic_arrow_drop_right_black_24dp, null)!!
        // A 24dp vector asked for at 48 by 48 pixels comes back as a sampled 48-pixel-wide bitmap
        // built from exactly one pooled bitmap.
        val result = MultiSourceFetcher(DeviceInfo(pool)).fetch(loader, vector, PixelSize(48, 48), Options(context), callback) as DrawableResult
        assertTrue(result.isSampled)
        assertEquals(48, (result.drawable as BitmapDrawable).bitmap.width)
        assertEquals(1, pool.made)
    }
}

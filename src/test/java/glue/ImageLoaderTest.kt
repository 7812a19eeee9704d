/*
 * Loads images through the app's shared Coil loader, first from a local file and then from a URL
 * served by StandInServer. It checks the memory cache, the data source and the decoded size, and
 * that fetchRequest surfaces a failed request's HttpException. await runs each suspending request
 * on the IO dispatcher while it idles the main looper.
 */
package glue

import android.os.Looper
import coil.decode.DataSource
import coil.network.HttpException
import coil.request.ImageRequest
import coil.request.SuccessResult
import imageloader.ImageLoaderProvider
import imageloader.fetchRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Images
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The first test checks that a second getImageLoader call returns this same loader.
     */
    private val loader = ImageLoaderProvider.getImageLoader(context)

    // The loader starts each request on the main thread, so the main looper runs while it waits.
    private fun <T> await(block: suspend () -> T): Deferred<T> {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        // There is no timeout, so a request that never completes keeps this loop spinning.
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return job
    }

    private fun request(data: Any) = ImageRequest.Builder(context).data(data).build()

    @Test
    fun loadsFromFileAndServerIntoItsMemoryCache() {
        assertSame(loader, ImageLoaderProvider.getImageLoader(context))
        val file = File(context.cacheDir, "a.png")
        // A 3×2 RGB PNG, so the decoded width of 3 and height of 2 can be checked.
        ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", file)
        val fromFile = await { loader.execute(request(file)) }.getCompleted() as SuccessResult
        assertEquals(3, fromFile.drawable.intrinsicWidth)
        assertTrue(loader.memoryCache.size > 0)

        // The server answers /images/b.png with these bytes, which are the same 3×2 PNG.
        Images.FILES["/images/b.png"] = file.readBytes()
        val url = StandInServer.start() + "/images/"
        val fromServer = await { loader.execute(request(url + "b.png")) }.getCompleted() as SuccessResult
        assertEquals(DataSource.NETWORK, fromServer.metadata.dataSource)
        assertEquals(2, fromServer.drawable.intrinsicHeight)
        // fetchRequest rethrows a failed request's error
        assertTrue(await { fetchRequest(loader, request(url + "none.png")) }.getCompletionExceptionOrNull() is HttpException)
    }
}

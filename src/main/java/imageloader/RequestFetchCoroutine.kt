/*
 * Runs one image request on the given loader and rethrows the throwable of an ErrorResult, so a
 * failed load surfaces as an exception in the calling coroutine and any other result returns
 * normally.
 */
package imageloader

import coil.request.ErrorResult
import request.ImageRequest

suspend fun fetchRequest(
    imageLoader: ImageLoader,
    request: ImageRequest
) {
    val result = imageLoader.execute(request)
    if (result is ErrorResult) throw result.throwable
}

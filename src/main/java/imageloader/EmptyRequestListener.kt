/*
 * Provides start, cancel and error callbacks that do nothing, for callers that need a request
 * listener but want no effect.
 */
package imageloader

import request.ImageRequest

object EmptyRequestListener {
    fun onStart(request: ImageRequest) {}
    fun onCancel(request: ImageRequest) {}
    fun onError(request: ImageRequest, throwable: Throwable) {}
}

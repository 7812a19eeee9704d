/*
 * Exposes one shared Dispatcher, built with the argument 8 when the companion object is first
 * used.
 */
package imageloader

import dispatch.Dispatcher

interface DispatcherProvider {
    companion object {
        val dispatcher: Dispatcher = Dispatcher(8)
    }
}

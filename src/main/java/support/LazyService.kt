/*
 * newCall builds the real factory on first use through the Lazy, then forwards every request to
 * it.
 */
package support

import okhttp3.Call
import okhttp3.Request

/** A call factory that creates its delegate on the first call. */
class LazyService(private val delegate: Lazy<Call.Factory>) : Call.Factory {
    override fun newCall(request: Request): Call = delegate.value.newCall(request)
}

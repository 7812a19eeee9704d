/*
 * RealChain hands the input to the interceptor at its index, along with a chain that starts one
 * further on. Each interceptor either answers itself or calls process to pass the input to the
 * rest.
 */
package com.taptap.sdk.components.androidx.webview.inteceptor

/** One step of a chain: answers [input] itself or passes it on with [Chain.process]. */
interface Interceptor<I, O> {
    fun intercept(input: I, chain: Chain<I, O>): O

    interface Chain<I, O> {
        fun process(input: I): O
    }
}

/** Runs the interceptors in order, from [index]; the last one has to answer. */
class RealChain<I, O>(private val interceptors: List<Interceptor<I, O>>, private val index: Int = 0) :
    Interceptor.Chain<I, O> {
    override fun process(input: I): O {
        // Past the last interceptor, or with an empty list, this throws IllegalStateException.
        val interceptor = interceptors.getOrNull(index) ?: error("No interceptor answered $input")
        return interceptor.intercept(input, RealChain(interceptors, index + 1))
    }
}

/** Lets the WebView load web and blank pages itself and keeps it from loading any other scheme. */
class DefaultInterceptor : Interceptor<String, Boolean> {
    override fun intercept(input: String, chain: Interceptor.Chain<String, Boolean>): Boolean =
        !(input.startsWith("http://") || input.startsWith("https://") || input.startsWith("about:"))
}

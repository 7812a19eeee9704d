// Stand-in for the vendor SDK's request parameters (outside code, not served).
package com.taptap.sdk.kit.internal.http.param

import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoffHandler
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

abstract class AbsTapHttpParam<P : AbsTapHttpParam<P>>(val http: TapHttp, val path: String) {
    private val queries = LinkedHashMap<String, String>()
    private val headers = LinkedHashMap<String, String>()
    val backoffHandler = TapHttpBackoffHandler()

    @Suppress("UNCHECKED_CAST")
    fun addQuery(key: String, value: String?): P = apply { if (value != null) queries[key] = value } as P

    @Suppress("UNCHECKED_CAST")
    fun addHeader(key: String, value: String): P = apply { headers[key] = value } as P

    protected abstract fun build(builder: Request.Builder): Request.Builder

    fun toRequest(): Request {
        val url = (TapHttp.baseUrl().trimEnd('/') + path).toHttpUrl().newBuilder()
        queries.forEach { (k, v) -> url.addQueryParameter(k, v) }
        val builder = Request.Builder().url(url.build())
            .header("User-Agent", "${http.clientConfig().module}/${http.clientConfig().version}")
        headers.forEach { (k, v) -> builder.header(k, v) }
        return build(builder).build()
    }
}

class TapHttpGetParam(http: TapHttp, path: String) : AbsTapHttpParam<TapHttpGetParam>(http, path) {
    override fun build(builder: Request.Builder) = builder.get()
}

class TapHttpJsonParam(http: TapHttp, path: String) : AbsTapHttpParam<TapHttpJsonParam>(http, path) {
    private var body = JSONObject()

    fun addBody(json: JSONObject) = apply { body = json }

    override fun build(builder: Request.Builder) =
        builder.post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
}

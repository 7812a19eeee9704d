// Stand-in for the vendor SDK's HTTP client (outside code, not served): okhttp against the base
// URL of the setting tap.http.base; with enableAuthorization() requests carry the signed-in
// account's MAC token.
package com.taptap.sdk.kit.internal.http

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.http.param.TapHttpGetParam
import com.taptap.sdk.kit.internal.http.param.TapHttpJsonParam
import com.taptap.sdk.login.TapTapLogin
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import android.util.Base64
import java.util.UUID

class TapHttp(private val config: TapHttpClientConfig = TapHttpClientConfig()) {

    fun clientConfig(): TapHttpClientConfig = config

    fun get(path: String): TapHttpGetParam = TapHttpGetParam(this, path)

    fun postJson(path: String): TapHttpJsonParam = TapHttpJsonParam(this, path)

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().readTimeout(config.readTimeoutMs, TimeUnit.MILLISECONDS).apply {
            if (config.authorization) addInterceptor(AuthorizationInterceptor)
            config.interceptors.forEach { addInterceptor(it) }
            if (config.logEnable) addInterceptor(TapHttpLoggerInterceptor())
        }.build()
    }

    class Builder(private val module: String, private val version: String) {
        private val config = TapHttpClientConfig(module, version)

        fun setLogEnable(enable: Boolean) = apply { config.logEnable = enable }

        fun readTimeout(ms: Long) = apply { config.readTimeoutMs = ms }

        fun enableAuthorization() = apply { config.authorization = true }

        fun build() = TapHttp(config)
    }

    companion object {
        /** The setting that points every request at a server; default: the vendor's gateway. */
        fun baseUrl(): String = System.getProperty("tap.http.base", "https://gateway.service.example")

        fun newBuilder(module: String, version: String) = Builder(module, version)
    }
}

class TapHttpClientConfig(val module: String = "TapSDK", val version: String = "4.10.5") {
    var logEnable = false
    var readTimeoutMs = 10_000L
    var authorization = false
    var cacheType = TapHttpCache.CacheType.CACHE_DISABLE
    internal val interceptors = mutableListOf<Interceptor>()

    fun addRequestInterceptor(interceptor: Interceptor) = apply { interceptors += interceptor }

    fun addCacheType(type: TapHttpCache.CacheType) = apply { cacheType = type }
}

object TapHttpCache {
    enum class CacheType { CACHE_DISABLE, CACHE_ENABLE }
}

/** Logs each request and the status of its response. */
class TapHttpLoggerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        TapLogger.logd("TapHttp", "${request.method} ${request.url}")
        return chain.proceed(request).also { TapLogger.logd("TapHttp", "${it.code} ${request.url}") }
    }
}

/** Signs each request with the client token: X-Tap-Sign = HMAC-SHA256(token, method, url, ts). */
class TapHttpSignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val token = runCatching { com.taptap.sdk.kit.internal.TapTapKit.sdkOptions.clientToken }.getOrNull()
            ?: return chain.proceed(request)
        val ts = System.currentTimeMillis() / 1000
        val sign = hmac("HmacSHA256", token, "${request.method}\n${request.url}\n$ts")
        return chain.proceed(request.newBuilder().header("X-Tap-Ts", "$ts").header("X-Tap-Sign", sign).build())
    }
}

internal fun hmac(algorithm: String, key: String, text: String): String {
    val mac = Mac.getInstance(algorithm)
    mac.init(SecretKeySpec(key.toByteArray(), algorithm))
    return Base64.encodeToString(mac.doFinal(text.toByteArray()), Base64.NO_WRAP)
}

/** Authorization: MAC id, ts, nonce and mac = HMAC-SHA1(macKey, ts\nnonce\nMETHOD\npath\nhost\nport\n\n). */
internal object AuthorizationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request: Request = chain.request()
        val token = TapTapLogin.getCurrentTapAccount()?.accessToken ?: return chain.proceed(request)
        val ts = System.currentTimeMillis() / 1000
        val nonce = UUID.randomUUID().toString().substring(0, 8)
        val url = request.url
        val text = "$ts\n$nonce\n${request.method}\n${url.encodedPath}${url.encodedQuery?.let { "?$it" } ?: ""}\n${url.host}\n${url.port}\n\n"
        val mac = hmac("HmacSHA1", token.macKey, text)
        val header = "MAC id=\"${token.kid}\",ts=\"$ts\",nonce=\"$nonce\",mac=\"$mac\""
        return chain.proceed(request.newBuilder().header("Authorization", header).build())
    }
}

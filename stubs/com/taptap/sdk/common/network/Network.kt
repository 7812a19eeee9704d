// Stand-in for the vendor SDK's Retrofit set-up (outside code, not served): okhttp with the
// signed-in account's authorization, answers {success, data} decoded with kotlinx.serialization;
// success=false throws TapNetworkException.
package com.taptap.sdk.common.network

import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.bean.TapHttpResponseError
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

fun provideRetrofit(baseUrl: String, options: TapTapSdkOptions): Retrofit =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(TapHttp.newBuilder("TapSDK", "4.10.5").setLogEnable(options.enableLog).enableAuthorization().build().okHttpClient)
        .addConverterFactory(JsonConverterFactory)
        .build()

private object JsonConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
        Converter<ResponseBody, Any?> { body ->
            val json = TapJson.json.parseToJsonElement(body.string()) as JsonObject
            val data = json["data"] ?: JsonObject(emptyMap())
            if (json["success"]?.jsonPrimitive?.boolean == false) {
                throw TapNetworkException(TapJson.json.decodeFromJsonElement(TapHttpResponseError.serializer(), data))
            }
            TapJson.json.decodeFromJsonElement(TapJson.json.serializersModule.serializer(type), data)
        }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ) = Converter<Any?, RequestBody> {
        TapJson.json.encodeToString(TapJson.json.serializersModule.serializer(type), it)
            .toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}

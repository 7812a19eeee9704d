/*
 * Checks SDK start-up and the TapHttp client. The first test confirms that startGame initialises
 * the SDK with the client_id resource. It then checks that TapTapSdk.runTasks orders
 * InitializeTask classes by their @Initialize dependsOn, adding missing dependencies and skipping
 * names with no class. The second test points TapHttp at a local HttpServer through the
 * "tap.http.base" system property and checks the JSON round trip with and without authorization.
 */
package com.taptap.sdk

import android.app.Activity
import android.content.Context
import com.game.myapplication.startGame
import com.game.myapplication.R
import com.sun.net.httpserver.HttpServer
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.extensions.isTokenExpired
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class TapSdkBaseTest {
    /**
     * Second depends on First, which depends on LoginInitializeTask. The tasks are instantiated by
     * class name, so they record into the companion's ran list instead of into instance state.
     */
    @Initialize(dependsOn = ["com.taptap.sdk.TapSdkBaseTest\$First"])
    class Second : InitializeTask {
        override fun execute(context: Context, options: TapTapSdkOptions) { ran += "second" }
    }

    @Initialize(dependsOn = ["com.taptap.sdk.login.LoginInitializeTask"])
    class First : InitializeTask {
        override fun execute(context: Context, options: TapTapSdkOptions) { ran += "first:" + options.clientId }
    }

    @Test
    fun mainActivityStartsSdkAndTasksRunInDependsOnOrder() {
        val activity = startGame().get()
        assertTrue(TapSdkChecker.checkInitialize())
        val clientId = activity.getString(R.string.client_id)
        assertEquals(clientId, TapTapKit.sdkOptions.clientId)
        // The list is given out of order and includes a name with no class. The returned order
        // puts LoginInitializeTask first even though it was not listed, then First, then Second,
        // and the absent name is dropped.
        val order = TapTapSdk.runTasks(activity, TapTapKit.sdkOptions,
            listOf(Second::class.java.name, "com.example.AbsentTask", First::class.java.name))
        assertEquals(listOf("com.taptap.sdk.login.LoginInitializeTask", First::class.java.name, Second::class.java.name), order)
        assertEquals(listOf("first:$clientId", "second"), ran)
    }

    @Test
    fun tapHttpRoundTripsJsonWithTheSignedInAccount() {
        startGame()
        // Port 0 lets the system choose a free port, which is read back through
        // server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/echo") { ex ->
            val body = JSONObject(StandInServer.body(ex))
            val auth = ex.requestHeaders.getFirst("Authorization").orEmpty()
            // Requests without a MAC-style Authorization header get 401 access_denied. Other
            // requests get back n + 1 and the raw query, so a body with n 41 and query q=x returns
            // 42 and "q=x".
            if (!auth.startsWith("MAC id=\"")) StandInServer.respond(ex, 401, """{"success":false,"data":{"error":"access_denied"}}""")
            else StandInServer.respond(ex, 200, JSONObject().put("success", true).put("data",
                JSONObject().put("n", body.getInt("n") + 1).put("q", ex.requestURI.query)).toString())
        }
        server.start()
        System.setProperty("tap.http.base", "http://127.0.0.1:" + server.address.port)
        fun call(http: TapHttp) = runBlocking {
            TapHttpCall(http.postJson("/echo").addQuery("q", "x").addBody(JSONObject().put("n", 41)),
                TapHttpParser.SdkDefaultParser<JsonObject> { it }, TapHttpRetry.NoneRetry()).enqueueResult()
        }
        try {
            val data = call(TapHttp.newBuilder("Test", "1").enableAuthorization().build()).getOrThrow()
            assertEquals("42", data["n"]!!.jsonPrimitive.content)
            assertEquals("q=x", data["q"]!!.jsonPrimitive.content)
            // A client built without enableAuthorization is refused, and the resulting ServerError
            // counts as an expired token.
            val refused = call(TapHttp.newBuilder("Test", "1").build()).exceptionOrNull()
            assertTrue(refused is TapHttpException.ServerError && refused.isTokenExpired())
        } finally {
            server.stop(0)
        }
    }

    companion object {
        val ran = mutableListOf<String>()
    }
}

/*
 * Drives the leaderboard SDK end to end under Robolectric. Each test seeds the shared
 * Leaderboards.SCORES and Leaderboards.FRIENDS maps, which the SDK calls then read and write, and
 * signs in or out through start. Answers arrive on the main looper, so call wraps a request in a
 * Result callback. waitFor keeps idling that looper until the callback has fired or ten seconds
 * have passed. The last test drives the leaderboard web dialog by posting bridge messages to its
 * JavaScript interface and parsing the script the page is answered with.
 */
package com.taptap.sdk.leaderboard

import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.game.myapplication.startGame
import com.game.myapplication.signOut
import com.taptap.sdk.components.androidx.webview.jsbridge.delegate.JavascriptInterfaceDelegate
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.androidx.utils.NetworkUtils
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.repository.LeaderboardRepository
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.Leaderboards
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TapTapLeaderboardTest {
    /**
     * The score and friend maps are static and outlive a test, so they are emptied before the game
     * starts. Signing out comes after startGame because starting the game leaves the player signed
     * in, which the login = true tests rely on when they read getCurrentTapAccount()!!.
     */
    private fun start(login: Boolean): Activity {
        Leaderboards.SCORES.clear()
        Leaderboards.FRIENDS.clear()
        val activity = startGame().get()
        if (!login) signOut()
        return activity
    }

    /**
     * Polls done, running every task queued on the main looper and sleeping 10 ms between polls so
     * background threads can post their results. After 10 000 ms it stops, and the final
     * assertTrue fails the test instead of letting it hang.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /**
     * Keeps whichever answer arrives: the success value, or the failure's code and message. A
     * success whose response is null leaves value null, so call would keep waiting and then fail
     * at the timeout.
     */
    private class Result<T> : TapTapLeaderboardResponseCallback<T>() {
        var value: T? = null
        var error: Pair<Int, String>? = null
        override fun onSuccess(response: T?) { value = response }
        override fun onFailure(errorCode: Int, message: String) { error = errorCode to message }
    }

    /**
     * Hands a fresh Result to block as the SDK callback and returns it once either field is set,
     * so tests can read .value or .error synchronously.
     */
    private fun <T> call(block: (Result<T>) -> Unit): Result<T> =
        Result<T>().also { block(it); waitFor { it.value != null || it.error != null } }

    @Test
    fun submittedScoresLoadRankedWithSelfCenteredAndAmongFriends() {
        start(login = true)
        val me = TapTapLogin.getCurrentTapAccount()!!.unionId
        // Two other players bracket the score submitted next. With rival at 90 and stranger at 10,
        // the player's 50 lands in the middle.
        Leaderboards.SCORES["board_1"] = java.util.concurrent.ConcurrentHashMap(mapOf("rival" to 90L, "stranger" to 10L))
        call<SubmitScoresResponse> { TapTapLeaderboard.submitScores(listOf(SubmitScoresRequest.ScoreItem("board_1", 50)), it) }

        val top = call<LeaderboardScoresResponse> {
            TapTapLeaderboard.loadLeaderboardScores("board_1", LeaderboardCollection.PUBLIC, null, null, it)
        }.value!!
        // Scores come back highest first: 90, 50, 10.
        assertEquals(listOf("rival" to 90L, me to 50L, "stranger" to 10L), top.scores.map { it.user!!.unionid to it.score })
        val mine = call<UserScoreResponse> {
            TapTapLeaderboard.loadCurrentPlayerLeaderboardScore("board_1", LeaderboardCollection.PUBLIC, null, it)
        }.value!!.currentUserScore!!
        // Rank counts from 1, so one higher score (rival's 90) puts the player at rank 2.
        assertEquals(me to 2L, mine.user!!.unionid to mine.rank)
        val centered = call<LeaderboardScoresResponse> {
            TapTapLeaderboard.loadPlayerCenteredScores("board_1", LeaderboardCollection.PUBLIC, null, 1, it)
        }.value!!
        // With 1 as the count argument, the window holds only the player and no neighbours.
        assertEquals(listOf(me), centered.scores.map { it.user!!.unionid })

        // Friends are keyed by the player's unionId. The FRIENDS collection then limits the board
        // to the player and the ids in this set, so stranger drops out.
        Leaderboards.FRIENDS[me] = setOf("rival")
        val friends = call<LeaderboardScoresResponse> {
            TapTapLeaderboard.loadLeaderboardScores("board_1", LeaderboardCollection.FRIENDS, null, null, it)
        }.value!!
        assertEquals(listOf("rival", me), friends.scores.map { it.user!!.unionid })
        val myFriendRank = call<UserScoreResponse> {
            TapTapLeaderboard.loadCurrentPlayerLeaderboardScore("board_1", LeaderboardCollection.FRIENDS, null, it)
        }.value!!.currentUserScore!!.rank
        // The rank is counted among friends only, and it is 2 because the one friend, at 90,
        // outscores the player's 50.
        assertEquals(2L, myFriendRank)
    }

    @Test
    fun userScoresWithoutAUserIdAreTheSignedInPlayers() {
        start(login = true)
        Leaderboards.SCORES["board_1"] = java.util.concurrent.ConcurrentHashMap(mapOf("rival" to 90L))
        call<SubmitScoresResponse> { TapTapLeaderboard.submitScores(listOf(SubmitScoresRequest.ScoreItem("board_1", 50)), it) }
        val options = TapTapKit.sdkOptions
        // The repository is built by hand from the same base URL, SDK options and
        // InitializerService the SDK uses, so getUserScores can be called directly.
        val repository = LeaderboardRepository(NetworkUtils.provideApiService(NetworkUtils.getBaseUrl(TapTapKit.isRND(), options), options),
            ServiceManager.getService(InitializerService::class.java) as InitializerService)
        // A null user id means the signed-in player. single() also asserts that exactly one group
        // and one board came back.
        val board = runBlocking { repository.getUserScores(null) }.groups.single().leaderboards.single()
        assertEquals("board_1" to 2L, board.id to board.score!!.rank)
    }

    @Test
    fun notSignedInReachesRegisteredCallbacksAndServerErrorsReachTheCaller() {
        start(login = false)
        val heard = mutableListOf<Int>()
        // Sign-in errors go to registered callbacks, not to the Result passed in, which is why the
        // test waits on heard rather than using call.
        TapTapLeaderboard.registerLeaderboardCallback(TapTapLeaderboardCallback { code, _ -> heard += code })
        TapTapLeaderboard.loadLeaderboardScores("board_1", LeaderboardCollection.PUBLIC, null, null, Result())
        waitFor { heard.isNotEmpty() }
        assertEquals(listOf(500102), heard)

        // Signs in again through the login service, using a throwaway activity and a callback that
        // ignores the outcome. The next call expects a server error rather than 500102, so it
        // relies on this sign-in having taken effect.
        ServiceManager.getService(LoginService::class.java)!!.loginWithScopes(Robolectric.buildActivity(Activity::class.java).get(),
            arrayOf("basic_info"), object : TapTapCallback<String> {
                override fun onSuccess(result: String) {}
                override fun onFail(exception: TapTapException) {}
            }, String::class.java)
        val failed = call<LeaderboardScoresResponse> {
            // An empty leaderboard id gets past the sign-in check, and this time the error code
            // reaches the caller's own onFailure.
            TapTapLeaderboard.loadLeaderboardScores("", LeaderboardCollection.PUBLIC, null, null, it)
        }
        assertEquals(500002, failed.error!!.first)
    }

    @Test
    fun openLeaderboardShowsTheDialogWhoseJsHandlersAnswer() {
        val activity = start(login = true)
        var shared: String? = null
        // The callback is set before the dialog opens so the share handler used at the end can
        // report to it. A failure is stored as text starting with "failed:", which makes the final
        // file check fail with that text as its message.
        TapTapLeaderboard.shareCallback = object : ITapTapLeaderboardShareCallback {
            override fun onShareSuccess(localPath: String) { shared = localPath }
            override fun onShareFailed(error: Throwable) { shared = "failed: $error" }
        }
        TapTapLeaderboard.openLeaderboard(activity, "board_1", "public")
        // The dialog is a platform fragment added to activity.fragmentManager, and its view tree
        // holds the WebView.
        waitFor { activity.fragmentManager.fragments.isNotEmpty() }
        val root = activity.fragmentManager.fragments[0].view!!
        val webView = findWebView(root)!!
        // Waiting until the loaded URL carries the board id ensures the page was opened for
        // board_1 before the bridge is used.
        waitFor { shadowOf(webView).lastLoadedUrl?.contains("leaderboard_id=board_1") == true }
        val api = shadowOf(webView).getJavascriptInterface("TapSDKApi") as JavascriptInterfaceDelegate

        // Sends one bridge request the way the page would, then waits until the WebView evaluates
        // a script mentioning this callback id. The reply is read as the call's second argument, a
        // quoted JSON string: everything after the first comma up to the last parenthesis is
        // wrapped as {"r": ...}. Reading r then unquotes it, and the resulting text is parsed as
        // the reply object.
        fun ask(handler: String, data: String): JSONObject {
            val id = "cb_$handler"
            api.postMessage(JSONObject().put("callbackId", id).put("handlerName", handler).put("data", data).toString())
            waitFor { shadowOf(webView).lastEvaluatedJavascript?.contains(id) == true }
            val js = shadowOf(webView).lastEvaluatedJavascript
            return JSONObject(JSONObject("{\"r\":" + js.substringAfter(",").substringBeforeLast(")") + "}").getString("r"))
        }
        // The reply's data field is itself JSON text, hence the second parse.
        assertTrue(JSONObject(ask("tapEnv", "{}").getString("data")).getBoolean("IS_SHARING_ENABLED"))
        val common = JSONObject(ask("getCommonParams", "{}").getString("data"))
        // accessToken is nested JSON text too, and its kid must match the signed-in account's
        // token.
        assertEquals(TapTapLogin.getCurrentTapAccount()!!.sdkToken.kid, JSONObject(common.getString("accessToken")).getString("kid"))
        val logged = ShadowLog.getLogs().joinToString { it.msg }
        // Neither the client token handed to the page nor the account's MAC key may appear in any
        // log line.
        assertTrue(!logged.contains(common.getString("clientToken")) && !logged.contains(TapTapLogin.getCurrentTapAccount()!!.sdkToken.macKey))
        ask("showNativeClose", "{\"show\":false}")
        // Sending show:false hides the native close button.
        assertEquals(View.GONE, root.findViewById<View>(com.taptap.sdk.leaderboard.androidx.R.id.leaderboard_web_close)!!.visibility)

        val bytes = byteArrayOf(1, 2, 3, 4)
        // A single chunk (chunks 1, index 0) completes the image, so its decoded bytes are written
        // out whole.
        ask("saveImage", JSONObject().put("imageId", "pic").put("chunkIndex", 0).put("base64Data", Base64.encodeToString(bytes, Base64.NO_WRAP))
            .put("saveAlbum", false).put("mimeType", "image/png").put("chunks", 1).toString())
        // The file is named after imageId with a .jpg suffix even though mimeType says image/png.
        // It lands in the app's web_images directory.
        val saved = File(activity.getDir("web_images", 0), "pic.jpg")
        waitFor { saved.exists() }
        assertTrue(saved.readBytes().contentEquals(bytes))

        val png = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888)
        val out = java.io.ByteArrayOutputStream().also { png.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Unlike saveImage, this handler gets a real PNG encoded from a 2×2 bitmap. Its result
        // arrives through shareCallback as a local file path.
        ask("openImgShareWindow", JSONObject().put("base64img", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)).toString())
        waitFor { shared != null }
        assertTrue(shared!!, File(shared!!).exists())
    }

    /**
     * Depth-first search that returns the first WebView it meets, or null when the tree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}

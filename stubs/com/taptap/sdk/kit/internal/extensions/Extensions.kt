// Stand-in for the vendor SDK's Kotlin extensions (outside code, not served).
package com.taptap.sdk.kit.internal.extensions

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Outline
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Toast
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttpException
import java.io.File
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.UUID

fun generateSessionId(): String = UUID.randomUUID().toString()

fun File.toByteArray(): ByteArray = readBytes()

fun Throwable.isServerError(): Boolean = this is TapHttpException.ServerError

fun Throwable.isNoHostError(): Boolean = this is UnknownHostException || this is ConnectException

/** The server refused the token: HTTP 401 or the error access_denied. */
fun Throwable.isTokenExpired(): Boolean =
    this is TapHttpException.ServerError && (httpCode == 401 || error?.error == "access_denied")

fun Float.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun isLandscape(): Boolean =
    TapTapKit.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

val themeText: String
    get() = if (TapTapKit.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
        Configuration.UI_MODE_NIGHT_YES) "dark" else "light"

fun View.gone() { visibility = View.GONE }

fun View.visible() { visibility = View.VISIBLE }

fun View.invisible() { visibility = View.INVISIBLE }

/** Clicks closer than [interval] ms to the last accepted one are dropped. */
fun View.setDebounceClickListener(interval: Long = 500L, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            onClick(it)
        }
    }
}

fun showToast(msg: String?) {
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(TapTapKit.context, msg, Toast.LENGTH_SHORT).show()
    }
}

fun View.applyCircleOutline() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    clipToOutline = true
}

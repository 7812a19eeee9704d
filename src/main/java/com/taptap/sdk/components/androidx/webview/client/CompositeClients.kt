/*
 * Lets one WebView, which takes a single WebViewClient and a single WebChromeClient, send each
 * callback to several clients. shouldOverrideUrlLoading asks every client, even after one has
 * returned true, and returns true if any did. With no clients it returns false. Callbacks not
 * overridden here reach none of the added clients.
 */
package com.taptap.sdk.components.androidx.webview.client

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/** Passes each WebView callback to every client added, in the order they were added. */
class CompositeWebViewClient : WebViewClient() {
    private val clients = mutableListOf<WebViewClient>()

    /**
     * Adding the same client twice gets it called twice per callback, and clients are never
     * removed.
     */
    fun add(client: WebViewClient) {
        clients += client
    }

    /** True when any client takes the URL over. */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        clients.toList().fold(false) { handled, client -> client.shouldOverrideUrlLoading(view, url) || handled }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Iterates over a copy, so a client added during a callback is first called on the next
        // callback and does not break this loop.
        clients.toList().forEach { it.onPageStarted(view, url, favicon) }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        clients.toList().forEach { it.onPageFinished(view, url) }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        clients.toList().forEach { it.onReceivedError(view, errorCode, description, failingUrl) }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Every client gets the same handler and error.
        clients.toList().forEach { it.onReceivedSslError(view, handler, error) }
    }
}

/** Passes each chrome callback to every client added, in the order they were added. */
class CompositeChromeClient : WebChromeClient() {
    private val clients = mutableListOf<WebChromeClient>()

    fun add(client: WebChromeClient) {
        clients += client
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        clients.toList().forEach { it.onProgressChanged(view, newProgress) }
    }
}

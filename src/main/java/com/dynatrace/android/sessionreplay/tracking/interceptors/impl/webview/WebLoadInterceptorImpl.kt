/*
 * Installs a forwarding WebViewClient so that page loads are tracked. interceptWebView wraps the
 * given client unless it already is a TrackingWebViewClient. The wrapper reports each finished
 * page, then passes every callback it overrides to the wrapped client, return values included.
 * Callbacks it does not override run WebViewClient's own defaults instead of reaching the app's
 * client.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dynatrace.android.sessionreplay.tracking.interceptors.WebLoadInterceptor

/**
 * Sets a client that reports each finished page and hands every call on to the app's own client.
 */
internal class WebLoadInterceptorImpl(
    private val trackingHandler: (WebView, String) -> Unit,
) : WebLoadInterceptor {

    override fun interceptWebView(webView: WebView) {
        // With no client from the app, a plain WebViewClient is wrapped, so the forwarded calls
        // get the default behaviour.
        interceptWebView(webView, WebViewClient())
    }

    override fun interceptWebView(webView: WebView, client: WebViewClient) {
        // A client that is already a wrapper is set as it is; wrapping it again would report every
        // page twice.
        if (client is TrackingWebViewClient) {
            webView.tryWebViewClient(client)
        } else {
            webView.tryWebViewClient(TrackingWebViewClient(client))
        }
    }

    /**
     * Inner class so that it can reach the enclosing trackingHandler; each instance keeps the
     * app's client it forwards to.
     */
    private inner class TrackingWebViewClient(private val client: WebViewClient) : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) =
            client.onPageStarted(view, url, favicon)

        override fun onPageFinished(view: WebView, url: String?) {
            // Tracking runs before the app's own onPageFinished; a null url is reported as an
            // empty string.
            trackingHandler(view, url.orEmpty())
            client.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            client.shouldOverrideUrlLoading(view, request)

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            client.shouldInterceptRequest(view, request)

        override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) =
            client.onFormResubmission(view, dontResend, resend)

        override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean =
            client.shouldOverrideKeyEvent(view, event)

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) =
            client.onReceivedError(view, request, error)

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) =
            client.onReceivedSslError(view, handler, error)

        /**
         * The results of this call and the shouldOverride and shouldIntercept calls come straight
         * from the wrapped client, so its decisions stay in force.
         */
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean =
            client.onRenderProcessGone(view, detail)
    }
}

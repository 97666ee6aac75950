/*
 * One entry point for web views without a client of the app, one keeping the given client.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Tracks each page a web view finishes loading.
 */
internal interface WebLoadInterceptor {
    fun interceptWebView(webView: WebView)

    fun interceptWebView(webView: WebView, client: WebViewClient)
}

/*
 * Sets a WebViewClient on a WebView, logging the error instead of throwing if that fails.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl.webview

import android.webkit.WebView
import android.webkit.WebViewClient

import com.dynatrace.android.logging.DTLogger

fun WebView.tryWebViewClient(webViewClient: WebViewClient, onSuccess: () -> Unit = {}) {
    try {
        this.webViewClient = webViewClient
        // Runs only when the assignment did not throw.
        onSuccess.invoke()
    } catch (exception: Exception) {
        DTLogger.error("WebViewClient setWebViewClient error $exception")
    }
}

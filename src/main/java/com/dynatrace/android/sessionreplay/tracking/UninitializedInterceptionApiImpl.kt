/*
 * Fallback InterceptionApi in use before initialization: it records nothing, but it keeps the
 * app's own wiring working. Listener setters pass straight through to the widget, the WebView
 * client is still applied through tryWebViewClient, and both fragment animation hooks return null.
 */
package com.dynatrace.android.sessionreplay.tracking

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.Adapter
import android.widget.CompoundButton
import android.widget.RadioGroup
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.webview.tryWebViewClient

internal class UninitializedInterceptionApiImpl : InterceptionApi {

    /**
     * The single-argument variant has nothing of the app's own to apply, so it does nothing.
     */
    override fun instrumentWebView(webView: WebView) {}

    /**
     * The app's client is still installed so that its WebView behaves as it would without
     * instrumentation.
     */
    override fun instrumentWebView(webView: WebView, client: WebViewClient) {
        webView.tryWebViewClient(client)
    }

    override fun instrumentTableReload(view: View, adapter: Adapter) {}

    override fun instrumentScrollListener(
        listView: AbsListView?,
        listener: AbsListView.OnScrollListener?
    ) {
        // A null listView makes the call a no-op, while a null listener is passed on and removes
        // any current listener.
        listView?.setOnScrollListener(listener)
    }

    override fun instrumentRadioGroupListener(
        radioGroup: RadioGroup?,
        onCheckedChangeListener: RadioGroup.OnCheckedChangeListener?
    ) {
        // Same pass-through as the scroll listener: a null group is skipped and a null listener is
        // forwarded.
        radioGroup?.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    override fun instrumentCompoundButtonListener(
        compoundButton: CompoundButton?,
        onCheckedChangeListener: CompoundButton.OnCheckedChangeListener?
    ) {
        compoundButton?.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    override fun instrumentFragmentAnimator(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context
    ): Animator? {
        // No Animator is created, so the caller always receives null from this hook and from
        // instrumentFragmentAnimation.
        return null
    }

    override fun instrumentFragmentAnimation(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context
    ): Animation? {
        return null
    }

    override fun instrumentFragmentView(fragment: Any, view: View) {}
}

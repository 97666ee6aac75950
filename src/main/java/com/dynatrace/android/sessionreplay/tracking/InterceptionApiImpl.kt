/*
 * Implements InterceptionApi by forwarding each call to one interceptor taken from the injected
 * InterceptorFactory. It keeps no state of its own. Web views, fragments, table reloads, list
 * scrolling, radio groups and compound buttons each go to their own interceptor, read from the
 * factory at the moment of the call. The fragment animation and animator results are returned
 * exactly as the interceptor gives them, null included. Most calls keep their argument order, but
 * the table reload and scroll calls are exceptions, noted below.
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

import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory

internal class InterceptionApiImpl(private val interceptorFactory: InterceptorFactory) :
    InterceptionApi {
    override fun instrumentWebView(webView: WebView) {
        interceptorFactory.webLoadInterceptor.interceptWebView(webView)
    }

    override fun instrumentWebView(webView: WebView, client: WebViewClient) {
        interceptorFactory.webLoadInterceptor.interceptWebView(webView, client)
    }

    /**
     * Returns the fragment interceptor's Animation as is, so a null from the interceptor reaches
     * the caller as null.
     */
    override fun instrumentFragmentAnimation(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context
    ): Animation? = interceptorFactory.fragmentInterceptor.interceptOnCreateFragmentAnimation(
        fragment,
        transit,
        enter,
        nextAnim,
        context
    )

    /**
     * Same pass-through as the Animation variant, but for Animator results.
     */
    override fun instrumentFragmentAnimator(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context
    ): Animator? = interceptorFactory.fragmentInterceptor.interceptOnCreateFragmentAnimator(
        fragment,
        transit,
        enter,
        nextAnim,
        context
    )

    override fun instrumentFragmentView(fragment: Any, view: View) {
        interceptorFactory.fragmentInterceptor.interceptFragmentView(fragment, view)
    }

    override fun instrumentTableReload(view: View, adapter: Adapter) {
        // The argument order flips here: the interceptor takes the adapter first and the view
        // second.
        interceptorFactory.tableReloadInterceptor.interceptTableReload(adapter, view)
    }

    override fun instrumentScrollListener(
        listView: AbsListView?,
        listener: AbsListView.OnScrollListener?
    ) {
        // The third argument is always the fixed value true from this entry point; the list view
        // and listener are passed on even when null.
        interceptorFactory.listViewScrollInterceptor.interceptListView(
            listView,
            listener,
            true
        )
    }

    override fun instrumentRadioGroupListener(
        radioGroup: RadioGroup?,
        onCheckedChangeListener: RadioGroup.OnCheckedChangeListener?
    ) {
        // Nulls are forwarded unchanged; any handling of them is left to the interceptor.
        interceptorFactory.radioGroupInterceptor.interceptView(
            radioGroup,
            onCheckedChangeListener
        )
    }

    override fun instrumentCompoundButtonListener(
        compoundButton: CompoundButton?,
        onCheckedChangeListener: CompoundButton.OnCheckedChangeListener?
    ) {
        interceptorFactory.compoundButtonInterceptor.interceptView(
            compoundButton,
            onCheckedChangeListener
        )
    }
}

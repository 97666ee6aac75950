/*
 * Declares the entry points for handing web views, fragment animations and views, adapters, list
 * scroll listeners, radio group listeners and compound button listeners to session replay
 * interception. Fragments are typed as Any, so no fragment library type appears in the signatures.
 * InterceptionApiImpl implements it by forwarding each call to a matching interceptor.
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

internal interface InterceptionApi {

    fun instrumentWebView(webView: WebView)

    /**
     * Variant that takes a WebViewClient together with the view.
     */
    fun instrumentWebView(webView: WebView, client: WebViewClient)

    /**
     * May return null; the implementation passes the interceptor's result through unchanged.
     */
    fun instrumentFragmentAnimation(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context
    ): Animation?

    fun instrumentFragmentAnimator(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context
    ): Animator?

    fun instrumentFragmentView(fragment: Any, view: View)

    fun instrumentTableReload(view: View, adapter: Adapter)

    /**
     * Both arguments are nullable, and the same holds for the radio group and compound button
     * variants below.
     */
    fun instrumentScrollListener(
        listView: AbsListView?,
        listener: AbsListView.OnScrollListener?
    )

    fun instrumentRadioGroupListener(
        radioGroup: RadioGroup?,
        onCheckedChangeListener: RadioGroup.OnCheckedChangeListener?,
    )

    fun instrumentCompoundButtonListener(
        compoundButton: CompoundButton?,
        onCheckedChangeListener: CompoundButton.OnCheckedChangeListener?,
    )
}

package com.dynatrace.android.internal.api

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.ListAdapter
import android.widget.RadioGroup

import com.dynatrace.android.agent.Version
import com.dynatrace.android.sessionreplay.core.manager.SessionReplayServiceManager
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.sessionreplay.tracking.model.UIView

/**
 * SessionReplay relation between the Apis used by the given Instrumentor_Session and the DT Session Replay sdk
 * NOTE: Please if you get warned by your covering api, check that the public api's are updated
 */

internal object InstrumentorApi {

    /*
     * AGENT CALLS
     */

    /**
     * After checking that the current executing process belongs to DT service we can start the
     * 'startReplayProcess' for this service process
     *
     * Version checking is done also here to check that both Agent and SessionReplay version are compatible
     */
    @JvmStatic
    fun startReplayProcess(application: Application) {
        // Agent and session replay must report exactly the same full version string; any
        // difference stops startup before a replay process can begin.
        if (Version.getFullVersion() != SessionReplayVersion.getFullVersion()) {
            Log.d(
                "dtxSessionReplay",
                "Versions incompatible: Agent version " +
                    "${Version.getFullVersion()} with SessionReplay version ${SessionReplayVersion.getFullVersion()}"
            )

            // Returning here means the internal process check below never runs, so no service
            // starts with mismatched versions.
            return
        }

        // The service is started only inside the internal process; in any other process this call
        // does nothing after the version check.
        if (ProcessAnalyzer().isInternalProcess()) {
            SessionReplayServiceManager.start(application = application)
        }
    }

    /**
     * Instruments the view created by the given fragment, so that it can be tracked by the
     * session replay.
     */

    @JvmStatic
    fun fragmentViewCreated(fragment: Any, view: View?, savedInstanceState: Bundle?) {
        // A fragment can create no view, so a null view is skipped and no instrumentation happens.
        view?.let {
            TrackingManager.interceptionApi.instrumentFragmentView(
                fragment = fragment,
                view = view
            )
        }
    }

    /**
     * Instruments the enter or exit animation created for a fragment.
     */
    @JvmStatic
    @OptIn(ExperimentalStdlibApi::class)
    fun onCreateFragmentAnimation(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context?
    ): Animation? {
        // Without a context no animation is instrumented, and null is returned to the caller
        // instead.
        return if (context == null) {
            null
        } else {
            TrackingManager.interceptionApi.instrumentFragmentAnimation(
                fragment = fragment,
                transit = transit,
                enter = enter,
                nextAnim = nextAnim,
                context = context
            )
        }
    }

    /**
     * Instruments the enter or exit animator created for a fragment.
     */
    @JvmStatic
    @OptIn(ExperimentalStdlibApi::class)
    fun onCreateFragmentAnimator(
        fragment: Any,
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
        context: Context?
    ): Animator? {
        // Same rule as for animations: a null context yields a null animator and skips
        // instrumentation.
        return if (context == null) {
            null
        } else {
            TrackingManager.interceptionApi.instrumentFragmentAnimator(
                fragment = fragment,
                transit = transit,
                enter = enter,
                nextAnim = nextAnim,
                context = context
            )
        }
    }

    /**
     * This action happens when an onScrollListener is set on a given scrollable View
     * We need to instrument this behavior in order to track when a scroll
     * happens inside the given application.
     */
    @JvmStatic
    fun setOnScrollListener(absListView: AbsListView?, listener: AbsListView.OnScrollListener?) {
        // Both arguments are forwarded even when null, so the interception layer handles the null
        // cases here.
        TrackingManager.interceptionApi
            .instrumentScrollListener(listView = absListView, listener = listener)
    }

    /**
     * This action happens when a new webview is created (even the first one).
     * this method notifies the presence of new WebView on the screen to allow us detect webview
     * changes if needed.
     */
    @JvmStatic
    fun trackWebView(webView: WebView?) {
        if (webView != null) {
            TrackingManager.interceptionApi
                .instrumentWebView(webView = webView)
        }
    }

    /**
     * When a WebViewClient is set in a WebView we need to instrument it in order to be able to
     * track screen changes transitions made by WebView.
     */
    @JvmStatic
    fun setWebViewClient(webView: WebView?, webViewClient: WebViewClient?) {
        // A client is instrumented only when both the view and the client are present; clearing a
        // client with null is not forwarded.
        if (webView != null && webViewClient != null) {
            TrackingManager.interceptionApi
                .instrumentWebView(webView = webView, client = webViewClient)
        }
    }

    /**
     * When an Listview adapter is set we need to instrument this behavior in order to notify
     * its presence on the developing sessionReplay.
     */
    @JvmStatic
    fun setAdapter(view: View?, adapter: ListAdapter?) {
        // Null views or null adapters are ignored, so removing an adapter is never reported.
        if (view != null && adapter != null) {
            TrackingManager.interceptionApi.instrumentTableReload(
                view = view,
                adapter = adapter
            )
        }
    }

    /**
     * When a RadioGroup listener is set we need to intercept the action in order to save reference
     * of the widget for a possible future giving value of its current selected item handled by User.
     */
    @JvmStatic
    fun setOnCheckedChangedListener(
        radioGroup: RadioGroup?,
        listener: RadioGroup.OnCheckedChangeListener?
    ) {
        // Null group and null listener are forwarded unchanged, so clearing a listener also
        // reaches the interception layer.
        TrackingManager.interceptionApi.instrumentRadioGroupListener(
            radioGroup = radioGroup,
            onCheckedChangeListener = listener
        )
    }

    /**
     * When a Checkable listener is set we need to intercept the action in order to save reference
     * of the widget for a possible future giving value of its current selected item handled by User.
     */
    @JvmStatic
    fun setOnCheckedChangedListener(
        radioButton: CompoundButton?,
        listener: CompoundButton.OnCheckedChangeListener?
    ) {
        TrackingManager.interceptionApi.instrumentCompoundButtonListener(
            compoundButton = radioButton,
            onCheckedChangeListener = listener
        )
    }

    /**
     * Tracks the opening of the navigation drawer showing the given content view.
     */
    @JvmStatic
    fun onNavigationDrawerOpened(contentView: View?) {
        // The drawer is tracked only when a content view exists, wrapped as a UIView.
        contentView?.let { content ->
            TrackingManager.trackingApi.trackNavigationDrawerOpened(
                uiContainer = UIView(view = content)
            )
        }
    }

    /**
     * Tracks the closing of the navigation drawer showing the given content view.
     */
    @JvmStatic
    fun onNavigationDrawerClosed(contentView: View?) {
        contentView?.let { content ->
            TrackingManager.trackingApi.trackNavigationDrawerClosed(
                uiContainer = UIView(view = content)
            )
        }
    }
}

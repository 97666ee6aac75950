/*
 * Builds every interceptor once per factory and connects each one to its tracker. Each handler
 * reads its tracker from trackerFactory when the event fires rather than when it is built, so
 * trackers set or cleared later are picked up, and a null tracker drops the event. Compound
 * buttons and radio groups share one handler, as do plain and list scrolling. EditTextInterceptor
 * and KeyboardInterceptorImpl get trackerFactory itself and do the lookup inside.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dynatrace.android.sessionreplay.tracking.interceptors.AbsListViewScrollInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.FragmentInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory
import com.dynatrace.android.sessionreplay.tracking.interceptors.KeyboardInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.ReloadInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.ViewInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.WebLoadInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound.CompoundButtonInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound.CompoundButtonInterceptorImpl
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound.RadioGroupInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound.RadioGroupInterceptorImpl
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.fragments.FragmentInterceptorImpl
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.webview.WebLoadInterceptorImpl
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.SecuredViewValidator

/**
 * Builds each interceptor once, wired to the trackers it reports to. The trackers are looked up
 * at each event, so events are dropped while no observer is set.
 */
internal class InterceptorFactoryImpl(
    private val trackerFactory: TrackerFactory,
    maskingValidator: MaskingValidator,
    securedViewValidator: SecuredViewValidator,
) : InterceptorFactory {

    /**
     * The third Boolean is ignored; only the view and its new checked state are reported.
     */
    private val trackCompound: (View, Boolean, Boolean) -> Unit = { view, isChecked, _ ->
        trackerFactory.compoundButtonTracker?.trackCompoundButtonStateChanged(isChecked, UIView(view))
    }

    /**
     * dx and dy are passed on unchanged.
     */
    private val trackScroll: (View, Int, Int) -> Unit = { view, dx, dy ->
        trackerFactory.scrollTracker?.trackScroll(UIView(view), dx, dy)
    }

    /**
     * Reports the fragment's name with its view wrapped in UIView.
     */
    override val fragmentInterceptor: FragmentInterceptor<View?> = FragmentInterceptorImpl { view, fragmentName ->
        trackerFactory.fragmentTracker?.trackFragmentDisplay(fragmentName, UIView(view))
    }
    /**
     * this is passed while the factory is still being built, and properties declared below this
     * line are set only once the constructor finishes, so they must not be read during
     * ViewGroupInterceptor's construction.
     */
    override val viewInterceptor: ViewInterceptor<ViewGroup> = ViewGroupInterceptor(this)
    override val viewScrollViewInterceptor: ViewInterceptor<View> = ViewScrollInterceptor(trackScroll)
    override val compoundButtonInterceptor: CompoundButtonInterceptor =
        CompoundButtonInterceptorImpl(maskingValidator, trackCompound)
    override val editTextInterceptor: ViewInterceptor<EditText> =
        EditTextInterceptor(trackerFactory, maskingValidator, securedViewValidator)
    override val radioGroupInterceptor: RadioGroupInterceptor = RadioGroupInterceptorImpl(maskingValidator, trackCompound)
    override val listViewScrollInterceptor: AbsListViewScrollInterceptor = ListViewScrollInterceptor(trackScroll)
    /**
     * TableReloadInterceptor keeps the latest view per adapter, so a reload reports the view the
     * adapter was last paired with.
     */
    override val tableReloadInterceptor: ReloadInterceptor<View> = TableReloadInterceptor { view ->
        trackerFactory.tableReloadTracker?.trackTableReload(UIView(view))
    }
    /**
     * url is never null here, because the tracking client turns a missing url into an empty
     * string.
     */
    override val webLoadInterceptor: WebLoadInterceptor = WebLoadInterceptorImpl { webView, url ->
        trackerFactory.webviewTracker?.trackWebViewLoad(UIView(webView), url)
    }
    override val keyboardInterceptor: KeyboardInterceptor = KeyboardInterceptorImpl(trackerFactory)
}

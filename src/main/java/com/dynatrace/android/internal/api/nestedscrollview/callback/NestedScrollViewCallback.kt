/*
 * Static entry point that wraps NestedScrollView scroll listeners. A single shared interceptor
 * passes each reported dx/dy, along with the view, to TrackingManager.trackingApi.trackScroll.
 */
package com.dynatrace.android.internal.api.nestedscrollview.callback

import androidx.core.widget.NestedScrollView

import com.dynatrace.android.internal.api.nestedscrollview.interceptor.NestedScrollInterceptor
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.sessionreplay.tracking.model.UIView

import kotlin.jvm.JvmStatic

object NestedScrollViewCallback {
    private val scrollInterceptor =
        NestedScrollInterceptor { view, dx, dy ->
            TrackingManager.trackingApi.trackScroll(UIView(view), dx, dy)
        }

    /**
     * A null listener still gets a tracking wrapper, and a listener that is already wrapped is
     * returned unchanged.
     */
    @JvmStatic
    fun wrapOnScrollChangeListener(listener: NestedScrollView.OnScrollChangeListener?): NestedScrollView.OnScrollChangeListener? = scrollInterceptor.intercept(listener)
}

/*
 * Declares one accessor per interceptor the tracking code needs, covering fragments, view groups,
 * scrolling views, list scrolling, compound buttons, radio groups, text input, table reloads, web
 * loads and keyboard changes; implementations decide how each one is built.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound.CompoundButtonInterceptor
import com.dynatrace.android.sessionreplay.tracking.interceptors.impl.compound.RadioGroupInterceptor

internal interface InterceptorFactory {
    /**
     * Typed for nullable views, unlike the other interceptors.
     */
    val fragmentInterceptor: FragmentInterceptor<View?>
    val viewInterceptor: ViewInterceptor<ViewGroup>
    val viewScrollViewInterceptor: ViewInterceptor<View>
    val compoundButtonInterceptor: CompoundButtonInterceptor
    val editTextInterceptor: ViewInterceptor<EditText>
    val radioGroupInterceptor: RadioGroupInterceptor
    val listViewScrollInterceptor: AbsListViewScrollInterceptor
    val tableReloadInterceptor: ReloadInterceptor<View>
    val webLoadInterceptor: WebLoadInterceptor
    val keyboardInterceptor: KeyboardInterceptor
}

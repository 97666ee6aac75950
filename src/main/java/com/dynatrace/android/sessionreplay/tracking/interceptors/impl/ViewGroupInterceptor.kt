/*
 * Walks a view hierarchy depth-first from the given ViewGroup and hands each EditText, ScrollView
 * or HorizontalScrollView, and AbsListView to the matching interceptor taken from the factory. An
 * EditText ends the descent at that branch. Every other ViewGroup has its children visited, so
 * scrolling containers nested inside other scrolling containers are reached as well.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.tracking.interceptors.InterceptorFactory
import com.dynatrace.android.sessionreplay.tracking.interceptors.ViewInterceptor

internal class ViewGroupInterceptor(
    private val interceptorFactory: InterceptorFactory,
): ViewInterceptor<ViewGroup> {

    override fun interceptView(view: ViewGroup) {
        processView(view)
    }

    private fun processView(view: View?) {
        // Null children are skipped.
        val view = view ?: return

        if (view is EditText) {
            interceptEditText(view)
            // return early as we cannot have children here
            return
        }

        // The else-if means a view gets at most one of the two scroll interceptors.
        if (isScrollingView(view)) {
            interceptScrollingView(view)
        } else if (view is AbsListView) {
            interceptListView(view)
        }

        // recurse even for scrolling views as we can still have scroll views or list views as children
        if (view is ViewGroup) {
            // The child count is read once before the loop, so only the children present at that
            // point are visited.
            val childCount = view.childCount
            for (i in 0 until childCount) {
                processView(view.getChildAt(i))
            }
        }

    }

    private fun isScrollingView(view: View) = view is HorizontalScrollView || view is ScrollView

    private fun interceptScrollingView(scrollingView: View) {
        DTLogger.tracking("Intercepting scrolling view: $scrollingView")
        interceptorFactory.viewScrollViewInterceptor.interceptView(scrollingView)
    }


    private fun interceptListView(view: AbsListView) {
        DTLogger.tracking("Intercepting list view: $view")
        interceptorFactory.listViewScrollInterceptor.interceptListView(view)
    }

    private fun interceptEditText(editText: EditText) {
        DTLogger.tracking("Intercepting Edit text: $editText")
        interceptorFactory.editTextInterceptor.interceptView(editText)
    }
}

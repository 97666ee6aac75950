/*
 * View helpers for tracking: an identity key, Compose detection, a breadth-first search for
 * Compose views, a visibility test and a climb up the parent chain. None keeps state.
 */
package com.dynatrace.android.sessionreplay.tracking.utils

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import java.util.LinkedList
import java.util.Queue

internal val View.identityHashCode: Int
    get() = System.identityHashCode(this)

internal val View.isComposeView: Boolean
    get() = runCatching {
        // runCatching turns any throwable from this check, such as a missing Compose class, into
        // false.
        this is ComposeView
    }.getOrElse { false }

internal fun View.findComposeViews(): List<View> {
    val composeViews = mutableListOf<View>()
    val queue: Queue<View> = LinkedList()
    queue.add(this)
    while (!queue.isEmpty()) {
        val view = queue.remove()
        // Only the exact simple class name matches, so renamed subclasses are skipped, and the
        // search still descends into the children of a matched view.
        if (view.javaClass.simpleName == "ComposeView") {
            composeViews.add(view)
        }
        if (view is ViewGroup) {
            val viewGroup = view
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                queue.add(viewGroup.getChildAt(i))
            }
        }
    }
    return composeViews
}

/**
 * Checks only this view's own flags, so a hidden ancestor leaves this true.
 */
internal val View.isVisible: Boolean
    get() = visibility == View.VISIBLE && alpha > 0.0f

/**
 * Climbs until the parent is not a View or is named DecorView. For example, content→P→DecorView
 * returns P.
 */
internal tailrec fun View.findDecorView(): View =
    if (parent is View && parent?.javaClass?.simpleName != "DecorView") {
        (parent as View).findDecorView()
    } else {
        this
    }

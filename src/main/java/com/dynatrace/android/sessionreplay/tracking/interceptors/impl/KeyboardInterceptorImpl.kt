/*
 * Detects the keyboard opening and closing from layout changes of a window and reports each change
 * to keyboardTracker. The cache holds, for each decor view, the last state reported. It starts as
 * closed, so a first layout with the keyboard closed reports nothing, and repeated layouts in the
 * same state report nothing either.
 */
package com.dynatrace.android.sessionreplay.tracking.interceptors.impl

import android.graphics.Rect
import android.view.View
import android.view.Window
import com.dynatrace.android.sessionreplay.tracking.interceptors.KeyboardInterceptor
import com.dynatrace.android.sessionreplay.tracking.model.KeyboardMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIView
import com.dynatrace.android.sessionreplay.tracking.trackers.TrackerFactory
import com.dynatrace.android.sessionreplay.tracking.utils.InterceptionCache

/**
 * Watches the layout of a window: when the visible part of the decor view shrinks by more than
 * KEYBOARD_MIN_RATIO of its height, the keyboard counts as open below it. Only changes are
 * tracked. A decor view is watched once.
 */
internal class KeyboardInterceptorImpl(
    private val trackerFactory: TrackerFactory,
) : KeyboardInterceptor {

    private val intercepted = InterceptionCache<View, Boolean>()

    override fun intercept(rootView: View, decorView: View, window: Window) {
        if (intercepted.containsKey(decorView)) return
        // Stored as closed before the listener exists, so the first layout reports only if the
        // keyboard is open.
        intercepted[decorView] = false

        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            decorView.getWindowVisibleDisplayFrame(visible)
            val height = decorView.height
            val keyboardHeight = height - visible.bottom
            // Example: height 2000 and visible bottom 1200 give 800, more than 300 (0.15×2000), so
            // the keyboard is open; a bottom of 1900 gives 100, so it is closed. A height of 0
            // never counts as open.
            val isOpen = height > 0 && keyboardHeight > height * KEYBOARD_MIN_RATIO
            if (intercepted[decorView] != isOpen) {
                intercepted[decorView] = isOpen
                val metadata = if (isOpen) {
                    // The keyboard lies at x 0 and starts at the visible bottom, spanning the
                    // decor view's full width and keyboardHeight.
                    KeyboardMetadata(true, 0, visible.bottom, decorView.width, keyboardHeight)
                } else {
                    KeyboardMetadata(false)
                }
                trackerFactory.keyboardTracker?.trackKeyboardChange(UIView(rootView, window), metadata)
            }
        }
    }

    companion object {
        private const val KEYBOARD_MIN_RATIO = 0.15
    }
}

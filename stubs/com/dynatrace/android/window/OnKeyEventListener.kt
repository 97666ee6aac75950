/*
 * Stand-in for the monitoring agent's window callbacks (not served): told of each key event a
 * window dispatches.
 */
package com.dynatrace.android.window

import android.view.KeyEvent

interface OnKeyEventListener {
    fun onKeyEvent(keyEvent: KeyEvent)
}

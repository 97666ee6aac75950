/*
 * Stand-in for the monitoring agent's window callbacks (not served): told of each touch event a
 * window dispatches.
 */
package com.dynatrace.android.window

import android.view.MotionEvent

interface OnTouchEventListener {
    fun onTouchEvent(motionEvent: MotionEvent)
}

/*
 * Thin wrappers around Android key and motion events that expose only what tracking reads. Every
 * getter reads the wrapped event live, so the values change if the event is reused or recycled.
 */
package com.dynatrace.android.sessionreplay.tracking.model

import android.view.KeyEvent
import android.view.MotionEvent

class UIKeyEvent(private val keyEvent: KeyEvent) {
    val keyCode: Int get() = keyEvent.keyCode
    val action: Int get() = keyEvent.action
}

/**
 * The historical getters give the pointer's most recent historical sample.
 */
class UIMotionEvent(private val motionEvent: MotionEvent) {
    val actionIndex: Int get() = motionEvent.actionIndex
    val actionMasked: Int get() = motionEvent.actionMasked
    val pointerCount: Int get() = motionEvent.pointerCount
    val historySize: Int get() = motionEvent.historySize
    val eventTime: Long get() = motionEvent.eventTime

    fun getPointerId(pointerIndex: Int): Int = motionEvent.getPointerId(pointerIndex)
    fun getX(pointerIndex: Int): Float = motionEvent.getX(pointerIndex)
    fun getY(pointerIndex: Int): Float = motionEvent.getY(pointerIndex)
    /**
     * historySize - 1 selects the newest historical sample; with no history the index is -1, so
     * call these only when historySize is above zero.
     */
    fun getHistoricalX(pointerIndex: Int): Float = motionEvent.getHistoricalX(pointerIndex, historySize - 1)
    fun getHistoricalY(pointerIndex: Int): Float = motionEvent.getHistoricalY(pointerIndex, historySize - 1)
}

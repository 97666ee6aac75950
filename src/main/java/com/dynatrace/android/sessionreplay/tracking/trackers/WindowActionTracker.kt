/*
 * Turns raw key and touch events into back-navigation, tap and gesture reports. Each finger is
 * kept in a map by pointer id, and a down creates a Pointer holding a timestamped start
 * checkpoint. Moves append a checkpoint only after the finger travels at least MINIMUM_DISTANCE
 * from the last kept one. An up appends a final checkpoint and reports a tap or a gesture
 * depending on how many checkpoints there are. An up for an id with no recorded down is ignored.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers

import android.view.KeyEvent
import android.view.MotionEvent
import com.dynatrace.android.sessionreplay.tracking.model.CheckpointMetadata
import com.dynatrace.android.sessionreplay.tracking.model.GestureMetadata
import com.dynatrace.android.sessionreplay.tracking.model.TouchMetadata
import com.dynatrace.android.sessionreplay.tracking.model.UIKeyEvent
import com.dynatrace.android.sessionreplay.tracking.model.UIMotionEvent
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver
import java.util.Date
import kotlin.math.pow
import kotlin.math.sqrt

internal class WindowActionTracker(private val trackingObserver: TrackingObserver) {

    /**
     * Live pointers keyed by pointer id; the last ACTION_UP clears all entries, while
     * ACTION_POINTER_UP removes only its own.
     */
    private val pointers = mutableMapOf<Int, Pointer>()

    internal fun trackKey(event: UIKeyEvent) {
        // Only the release of the back key is reported, so one press yields one navigation event.
        if (Pair(event.keyCode, event.action) == Pair(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP)) {
            trackingObserver.onBackNavigation(Date())
        }
    }

    internal fun trackTouch(event: UIMotionEvent) {
        // The action index picks the pointer that went down or up; ACTION_MOVE ignores it and
        // walks every pointer instead.
        val idx = event.actionIndex
        val pointerId = event.getPointerId(idx)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> actionDown(event, idx, pointerId)
            MotionEvent.ACTION_MOVE -> actionMove(event)
            MotionEvent.ACTION_UP -> {
                actionUp(event, idx, pointerId)
                // Lifting the last finger ends the whole touch sequence, so any leftover entries
                // are dropped.
                pointers.clear()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                actionUp(event, idx, pointerId)
                pointers.remove(pointerId)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                actionDown(event, idx, pointerId)
            }
        }
    }

    private fun actionDown(event: UIMotionEvent, pointerIndex: Int, eventPointerId: Int) {
        val pointer =
            Pointer(firstCheckpoint = CheckpointMetadata(Date().time, event.getX(pointerIndex).toInt(), event.getY(pointerIndex).toInt()))
        pointers[eventPointerId] = pointer
    }

    private fun actionMove(event: UIMotionEvent) {
        for (pointerIndex in 0 until event.pointerCount) {

            // Movement is judged against a historical sample, so a pointer is skipped when the
            // event carries no history.
            if (event.historySize <= 0) {
                continue
            }

            val currX = event.getX(pointerIndex).toInt()
            val prevX = event.getHistoricalX(pointerIndex).toInt()
            val currY = event.getY(pointerIndex).toInt()
            val prevY = event.getHistoricalY(pointerIndex).toInt()

            // Positions are truncated to whole units first, so sub-unit jitter counts as no
            // movement.
            if (currX == prevX && currY == prevY) {
                continue
            }

            // Pointers whose down was never seen have no entry and are skipped.
            pointers[event.getPointerId(pointerIndex)]?.processMoveEvent(event, pointerIndex)
        }
    }

    private fun actionUp(event: UIMotionEvent, pointerIndex: Int, eventPointerId: Int) {
        val pointer = pointers[eventPointerId] ?: return
        pointer.checkpoints.add(
            CheckpointMetadata(
                Date().time,
                event.getX(pointerIndex).toInt(),
                event.getY(pointerIndex).toInt(),
            ),
        )
        // Exactly two checkpoints means no move passed the threshold, so this is a tap. For
        // example, a down at 1000 ms and an up at 1150 ms give a duration of 150 and a start date
        // of now minus 150.
        if (pointer.checkpoints.size == 2) {
            trackingObserver.onTouch(
                Date(Date().time - pointer.duration),
                event.eventTime,
                TouchMetadata(
                    pointer.duration,
                    event.getX(pointerIndex).toInt(),
                    event.getY(pointerIndex).toInt(),
                ),
            )
        } else {
            // Three or more checkpoints are reported as a gesture dated at the first checkpoint's
            // time.
            trackingObserver.onGesture(
                Date(pointer.checkpoints.first().time),
                GestureMetadata(pointer.checkpoints),
            )
        }
    }

    private inner class Pointer(firstCheckpoint: CheckpointMetadata) {

        private val minimumDistanceThreshold: Int = MINIMUM_DISTANCE

        internal var checkpoints: MutableList<CheckpointMetadata> = mutableListOf(firstCheckpoint)

        /**
         * Milliseconds from first to last checkpoint; this is 0 while only the start checkpoint
         * exists.
         */
        internal val duration: Long
            get() = checkpoints.last().time - checkpoints.first().time

        internal fun processMoveEvent(event: UIMotionEvent, pointerIdx: Int) {
            val posX = event.getX(pointerIdx)
            val posY = event.getY(pointerIdx)
            if (shouldTrackCurrentCheckpoint(posX, posY)) {
                checkpoints.add(
                    CheckpointMetadata(
                        Date().time,
                        posX.toInt(),
                        posY.toInt(),
                    ),
                )
            }
        }

        private fun shouldTrackCurrentCheckpoint(posX: Float, posY: Float): Boolean {
            val distance = calculateDistance(checkpoints.last(), posX, posY)
            // From a last checkpoint at (100,100), a new point at (130,140) is exactly 50 away and
            // is kept, while (130,139) is about 49.2 away and is dropped.
            return distance >= minimumDistanceThreshold
        }

        private fun calculateDistance(previousCheckpoint: CheckpointMetadata, posX: Float, posY: Float): Double {
            return sqrt((previousCheckpoint.x - posX).toDouble().pow(2.0) + (previousCheckpoint.y - posY).toDouble().pow(2.0))
        }
    }

    companion object {
        /**
         * Minimum travel, in the event's coordinate units, before a move adds a new checkpoint.
         */
        const val MINIMUM_DISTANCE = 50
    }
}

/*
 * Tracks one head-movement challenge across camera frames and reports how far the user has got.
 * Each detected face is passed to checkFaceAction, which sorts the head's Euler angles into a
 * FacePositionState, works out a percent of progress toward the expected pose, and moves two
 * counters up or down. For the move-head-and-back type, the state goes from REACHING_POSITION to a
 * RETURNING_TO_CENTER_* value once the target is held, and the challenge succeeds when the face
 * has come back to centre. The status, counters and start time carry over between calls, so
 * resetParameters must run before an instance is reused. helpAnimation and getHelpText read the
 * same status to pick what the user is shown.
 */
package com.talbetro.vdphotoselfiecapture.api.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import com.talbetro.vdphotoselfiecapture.ActionCreator
import com.talbetro.vdphotoselfiecapture.FacePositionState
import com.talbetro.vdphotoselfiecapture.R
import com.google.gson.annotations.SerializedName
import com.google.mlkit.vision.face.Face
import com.zenratro.config.Configuration
import com.zenratro.config.PropertyNameNotFoundException
import com.zenratro.fragment.DasFragment
import com.zenratro.log.Log
import com.zenratro.logger.VDLogger
import java.util.Date

/**
 * Only name, type and parameters go into the Parcel; status, counters, thresholds, timeout and
 * timing fields are not written.
 */
class Action : Parcelable {
    var name: String
    /**
     * Read from the JSON key "class"; it is compared against TYPE.MOVE_HEAD_AND_BACK to pick
     * target poses, animations and texts.
     */
    @SerializedName("class")
    var type: String
    var parameters: Parameters

    /**
     * Counted in seconds but compared in milliseconds against webVTTStartTime in checkFaceAction.
     */
    var timeoutSeconds = 0

    // WebVTT Needed variables
    var challengeStartDetectionTime: Long = 0
     /**
      * Set on the first checkFaceAction call after a reset, and the base for the timeout check.
      */
     var webVTTStartTime : Long = 0
     /**
      * Stamped only when checkFaceAction returns ACCOMPLISHED.
      */
     var webVTTEndTime : Long = 0

    /**
     * Phase of the challenge; it only leaves REACHING_POSITION in checkFaceAction and only goes
     * back in resetParameters.
     */
    private var actionStatus: ActionStatus = ActionStatus.REACHING_POSITION

    /**
     * Both indexes are frame counters that move by one per call and never go below zero.
     */
    private var actionValidationIndex = 0
    private var actionInvalidationIndex = 0

    /**
     * These defaults hold until setValidationActionThresholdFromCameraFPS overwrites them.
     */
    var validationActionThreshold = 3
    var invalidationActionThreshold = 10


    constructor(name: String, type: String, parameters: Parameters) {
        this.name = name
        this.type = type
        this.parameters = parameters
    }

    /**
     * Picks the arrow view that matches parameters.direction; any other direction gives null, so
     * no arrow is shown or updated.
     */
    private fun getCurrentProgressArrow(
        leftArrow: ImageView?,
        rightArrow: ImageView?,
        topArrow: ImageView?,
        bottomArrow: ImageView?
    ): ImageView? {
        return when (parameters.direction) {
            "left" -> leftArrow
            "right" -> rightArrow
            "top" -> topArrow
            "bottom" -> bottomArrow
            else -> null
        }
    }

    /**
     * A pose counts as wrong when it is not the dead zone, not the pose being left, and not the
     * target. While reaching, the pose being left is CENTER_CENTER; while returning, it is the far
     * pose. For example, heading left but landing on TOP_CENTER counts as wrong.
     */
    private fun isErrorMovement(
        currentPosition: FacePositionState,
        targetPosition: FacePositionState,
        actionStatus: ActionStatus
    ): Boolean {
        when (actionStatus) {
            ActionStatus.REACHING_POSITION -> if (currentPosition != FacePositionState.DEAD_ZONE
                && currentPosition != FacePositionState.CENTER_CENTER
                && currentPosition != targetPosition
            ) return true
            ActionStatus.RETURNING_TO_CENTER_VERTICAL_TOP -> if (currentPosition != FacePositionState.DEAD_ZONE
                && currentPosition != FacePositionState.TOP_CENTER
                && currentPosition != targetPosition
            ) return true
            ActionStatus.RETURNING_TO_CENTER_VERTICAL_BOTTOM -> if (currentPosition != FacePositionState.DEAD_ZONE
                && currentPosition != FacePositionState.BOTTOM_CENTER
                && currentPosition != targetPosition
            ) return true
            ActionStatus.RETURNING_TO_CENTER_HORIZONTAL_LEFT -> if (currentPosition != FacePositionState.DEAD_ZONE
                && currentPosition != FacePositionState.CENTER_LEFT
                && currentPosition != targetPosition
            ) return true
            ActionStatus.RETURNING_TO_CENTER_HORIZONTAL_RIGHT -> if (currentPosition != FacePositionState.DEAD_ZONE
                && currentPosition != FacePositionState.CENTER_RIGHT
                && currentPosition != targetPosition
            ) return true
        }
        // Reached for every allowed pose, since each branch returns only on a mismatch.
        return false
    }

    /**
     * Maps a percent onto one of six arrow images in 20-point-wide bands, except the top two. For
     * example, 65 gives arrow_3 and 96 gives arrow_5. View changes are posted to the UI thread.
     */
    private fun updateProgressBarProgress(
        fragment: DasFragment<*, *>,
        arrowImageView: ImageView?,
        currentMovementAchievement: Int
    ) {

        if (null != arrowImageView) {
            fragment.runOnUiThread {
                when {
                    currentMovementAchievement >= 95 -> {
                        arrowImageView.setImageResource(R.drawable.vd_photo_arrow_5)
                    }
                    currentMovementAchievement >= 70 -> {
                        arrowImageView.setImageResource(R.drawable.vd_photo_arrow_4)
                    }
                    currentMovementAchievement >= 60 -> {
                        arrowImageView.setImageResource(R.drawable.vd_photo_arrow_3)
                    }
                    currentMovementAchievement >= 40 -> {
                        arrowImageView.setImageResource(R.drawable.vd_photo_arrow_2)
                    }
                    currentMovementAchievement >= 20 -> {
                        arrowImageView.setImageResource(R.drawable.vd_photo_arrow_1)
                    }
                    else -> {
                        arrowImageView.setImageResource(R.drawable.vd_photo_arrow_0)
                    }
                }
            }
        }
    }

    /**
     * Runs once per detected face. It returns TIMEOUT, then RETURNING_TO_CENTER on the phase
     * switch, otherwise ACCOMPLISHED, WRONG_MOVEMENT or NOT_ACCOMPLISHED based on the counters
     * after they are updated.
     */
    fun checkFaceAction(
        fragment: DasFragment<*, *>,
        face: Face,
        leftArrow: ImageView?,
        rightArrow: ImageView?,
        topArrow: ImageView?,
        bottomArrow: ImageView?
    ): AccomplishStatus {

        val currentTime = Date().time

        val currentProgressArrow = getCurrentProgressArrow(leftArrow, rightArrow, topArrow, bottomArrow)

        // Only the arrow whose view id matches the direction arrow stays visible, and only while
        // reaching; all arrows are hidden during the return phase.
        fragment.runOnUiThread {
            if (null != leftArrow) {
                leftArrow.visibility =
                    if (null != currentProgressArrow && leftArrow.id == currentProgressArrow.id && actionStatus == ActionStatus.REACHING_POSITION) View.VISIBLE else View.GONE
            }
            if (null != rightArrow) {
                rightArrow.visibility =
                    if (null != currentProgressArrow && rightArrow.id == currentProgressArrow.id && actionStatus == ActionStatus.REACHING_POSITION) View.VISIBLE else View.GONE
            }
            if (null != topArrow) {
                topArrow.visibility =
                    if (null != currentProgressArrow && topArrow.id == currentProgressArrow.id && actionStatus == ActionStatus.REACHING_POSITION) View.VISIBLE else View.GONE
            }
            if (null != bottomArrow) {
                bottomArrow.visibility =
                    if (null != currentProgressArrow && bottomArrow.id == currentProgressArrow.id && actionStatus == ActionStatus.REACHING_POSITION) View.VISIBLE else View.GONE
            }
        }

        // Zero marks "not started", so the first call after resetParameters starts the clock.
        if (0L == webVTTStartTime) {
            webVTTStartTime = currentTime
        }
        // For example, with timeoutSeconds = 10 and a start at 1000 ms, a call at 11001 ms returns
        // TIMEOUT before any pose work is done.
        if (webVTTStartTime + timeoutSeconds * 1000 < currentTime) {
            return AccomplishStatus.TIMEOUT
        }

        // set target position

        val nextExpectedFacePosition: FacePositionState = if (actionStatus == ActionStatus.RETURNING_TO_CENTER_HORIZONTAL_LEFT
            || actionStatus == ActionStatus.RETURNING_TO_CENTER_HORIZONTAL_RIGHT
            || actionStatus == ActionStatus.RETURNING_TO_CENTER_VERTICAL_BOTTOM
            || actionStatus == ActionStatus.RETURNING_TO_CENTER_VERTICAL_TOP
        ) {
            // Every return phase aims at CENTER_CENTER whatever the direction.
            FacePositionState.CENTER_CENTER
        } else if (type.equals(TYPE.MOVE_HEAD_AND_BACK, ignoreCase = true)) {
            when (parameters.direction) {
                "left" -> FacePositionState.CENTER_LEFT
                "right" -> FacePositionState.CENTER_RIGHT
                "top" -> FacePositionState.TOP_CENTER
                "bottom" -> FacePositionState.BOTTOM_CENTER
                else -> FacePositionState.ERROR_UNKNOWN
            }
        } else {
            // Any other type gets ERROR_UNKNOWN as target, which leaves all progress values below
            // at zero.
            FacePositionState.ERROR_UNKNOWN
        }

        // current face position from the head euler angles
        val currentFacePositionState: FacePositionState
        // X is the up/down angle and Y the side-to-side angle in degrees, as ML Kit reports them.
        val noseXPosition = face.headEulerAngleX
        val noseYPosition = face.headEulerAngleY

        // TODO explain/improve those magic numbers
        val centerDeadZoneHorizontalLimitDegrees = 15.000001f
        val centerLimitHorizontalDegrees = 25.0f
        val centerDeadZoneVerticalLimitDegrees = 7.8f
        val centerLimitVerticalDegrees = 13.0f

        // Y is checked before X, so Y = 30 with X = 20 is CENTER_LEFT. Each axis has a dead-zone
        // band between its two limits. For example, Y = 20 is DEAD_ZONE, while Y = 10 with X = 14
        // is TOP_CENTER.
        currentFacePositionState = if (noseYPosition > centerLimitHorizontalDegrees) {
            FacePositionState.CENTER_LEFT
        } else if (noseYPosition > centerDeadZoneHorizontalLimitDegrees) {
            FacePositionState.DEAD_ZONE
        } else if (noseYPosition < -centerLimitHorizontalDegrees) {
            FacePositionState.CENTER_RIGHT
        } else if (noseYPosition < -centerDeadZoneHorizontalLimitDegrees) {
            FacePositionState.DEAD_ZONE
        } else if (noseXPosition > centerLimitVerticalDegrees) {
            FacePositionState.TOP_CENTER
        } else if (noseXPosition > centerDeadZoneVerticalLimitDegrees) {
            FacePositionState.DEAD_ZONE
        } else if (noseXPosition < -centerLimitVerticalDegrees) {
            FacePositionState.BOTTOM_CENTER
        } else if (noseXPosition < -centerDeadZoneVerticalLimitDegrees) {
            FacePositionState.DEAD_ZONE
        } else {
            FacePositionState.CENTER_CENTER
        }


        // update progress bar progress
        val currentMovementAchievement: Int
        // All three stay zero when no branch matches, so the division below is 0/0. That gives
        // NaN, which toInt turns into 0.
        var currentPositionReference = 0.0f
        var currentPosition = 0.0f
        var nextExpectedPosition = 0.0f

        if (actionStatus == ActionStatus.REACHING_POSITION) {
            if (nextExpectedFacePosition == FacePositionState.CENTER_LEFT) {
                // While reaching, angles on the wrong side are clamped to 0, so progress runs from
                // 0 at centre to 100 at the outer limit. For example, Y = 12.5 gives 12.5 / 25 ×
                // 100 = 50.
                currentPosition = Math.max(noseYPosition, 0.0f)
                currentPositionReference = 0.0f
                nextExpectedPosition = centerLimitHorizontalDegrees
            } else if (nextExpectedFacePosition == FacePositionState.CENTER_RIGHT) {
                currentPosition = Math.min(noseYPosition, 0.0f)
                currentPositionReference = 0.0f
                nextExpectedPosition = -centerLimitHorizontalDegrees
            } else if (nextExpectedFacePosition == FacePositionState.TOP_CENTER) {
                currentPosition = Math.max(noseXPosition, 0.0f)
                currentPositionReference = 0.0f
                nextExpectedPosition = centerLimitVerticalDegrees
            } else if (nextExpectedFacePosition == FacePositionState.BOTTOM_CENTER) {
                currentPosition = Math.min(noseXPosition, 0.0f)
                currentPositionReference = 0.0f
                nextExpectedPosition = -centerLimitVerticalDegrees
            }
        } else if (actionStatus == ActionStatus.RETURNING_TO_CENTER_HORIZONTAL_LEFT) {
            // While returning, progress is measured from the outer limit back toward the dead-zone
            // limit. For example, Y = 20 gives |(20 − 25) / (15.000001 − 25)| × 100, about 49, and
            // Y = 14 gives 110.
            currentPosition = Math.min(noseYPosition, centerLimitHorizontalDegrees)
            currentPositionReference = centerLimitHorizontalDegrees
            nextExpectedPosition = centerDeadZoneHorizontalLimitDegrees
        } else if (actionStatus == ActionStatus.RETURNING_TO_CENTER_HORIZONTAL_RIGHT) {
            currentPosition = Math.max(noseYPosition, -centerLimitHorizontalDegrees)
            currentPositionReference = -centerLimitHorizontalDegrees
            nextExpectedPosition = -centerDeadZoneHorizontalLimitDegrees
        } else if (actionStatus == ActionStatus.RETURNING_TO_CENTER_VERTICAL_TOP) {
            currentPosition = Math.min(noseXPosition, centerLimitVerticalDegrees)
            currentPositionReference = centerLimitVerticalDegrees
            nextExpectedPosition = centerDeadZoneVerticalLimitDegrees
        } else if (actionStatus == ActionStatus.RETURNING_TO_CENTER_VERTICAL_BOTTOM) {
            currentPosition = Math.max(noseXPosition, -centerLimitVerticalDegrees)
            currentPositionReference = -centerLimitVerticalDegrees
            nextExpectedPosition = -centerDeadZoneVerticalLimitDegrees
        }

        // Can exceed 100 when the head goes past the target limit; only the reaching of 100
        // matters for the counters.
        currentMovementAchievement =
            Math.abs((currentPosition - currentPositionReference) / (nextExpectedPosition - currentPositionReference) * 100).toInt()

        updateProgressBarProgress(fragment, currentProgressArrow, currentMovementAchievement)

        // update movements index
        if (currentFacePositionState == nextExpectedFacePosition || currentFacePositionState == FacePositionState.DEAD_ZONE) {
            if (currentMovementAchievement >= 100) {
                actionValidationIndex++
            } else if (actionValidationIndex > 0) {
                actionValidationIndex--
            }
        } else {
            if (actionValidationIndex > 0) {
                actionValidationIndex--
            }
        }

        // Wrong poses raise the invalidation count, and any other frame lowers it, so brief
        // glitches die away.
        if (isErrorMovement(currentFacePositionState, nextExpectedFacePosition, actionStatus)) {
            actionInvalidationIndex++
        } else if (actionInvalidationIndex > 0) {
            actionInvalidationIndex--
        }

        // check return to center or move to expected corner
        if (actionValidationIndex >= validationActionThreshold && actionStatus == ActionStatus.REACHING_POSITION) {
            if (type.equals(TYPE.MOVE_HEAD_AND_BACK, ignoreCase = true)) {
                // Both counters restart so the return leg is counted on its own.
                actionValidationIndex = 0
                actionInvalidationIndex = 0
                when (nextExpectedFacePosition) {
                    FacePositionState.CENTER_RIGHT -> actionStatus = ActionStatus.RETURNING_TO_CENTER_HORIZONTAL_RIGHT
                    FacePositionState.CENTER_LEFT -> actionStatus = ActionStatus.RETURNING_TO_CENTER_HORIZONTAL_LEFT
                    FacePositionState.TOP_CENTER -> actionStatus = ActionStatus.RETURNING_TO_CENTER_VERTICAL_TOP
                    FacePositionState.BOTTOM_CENTER -> actionStatus = ActionStatus.RETURNING_TO_CENTER_VERTICAL_BOTTOM
                    else -> actionStatus = ActionStatus.RETURNING_TO_CENTER_VERTICAL_BOTTOM
                }

                updateProgressBarProgress(fragment, currentProgressArrow, 0)
                if (null != currentProgressArrow) {
                    // Flips the arrow to point back to centre. For example, 90 becomes 270, and
                    // 270 becomes 450 % 360 = 90.
                    currentProgressArrow.rotation = (currentProgressArrow.rotation + 180) % 360
                }


                return AccomplishStatus.RETURNING_TO_CENTER
            }
        }

        // Used only for the log line below.
        var face360Orientation = ""

        when (currentFacePositionState) {
            FacePositionState.CENTER_CENTER -> {
                face360Orientation = ""
            }
            FacePositionState.ERROR_UNKNOWN -> {
                face360Orientation = ""
            }
            FacePositionState.TOP_CENTER -> {
                face360Orientation = "top"
            }
            FacePositionState.CENTER_LEFT -> {
                face360Orientation = "left"
            }
            FacePositionState.CENTER_RIGHT -> {
                face360Orientation = "right"
            }
            FacePositionState.BOTTOM_CENTER -> {
                face360Orientation = "bottom"
            }
            else -> {
                face360Orientation = ""
            }
        }

        VDLogger.log(
            "ZENRATRO",
            "orientation: %s Validation: %d/%d Invalidation: %d/%d",
            face360Orientation,
            actionValidationIndex,
            validationActionThreshold,
            actionInvalidationIndex,
            invalidationActionThreshold
        )



        // Strictly greater than the threshold, so with the default of 3, four counted frames are
        // needed. Success is checked before WRONG_MOVEMENT, so it wins if both counters are over
        // their limits.
        return if (actionValidationIndex > validationActionThreshold) {
            webVTTEndTime = currentTime
            AccomplishStatus.ACCOMPLISHED
        } else if (actionInvalidationIndex > invalidationActionThreshold) {
            AccomplishStatus.WRONG_MOVEMENT
        } else {
            AccomplishStatus.NOT_ACCOMPLISHED
        }
    }

    /**
     * Gives the raw animation for the current leg, or 0 when the type or direction does not match
     * any case.
     */
    val helpAnimation: Int
        get() {
            // setting the correct animation
            if (type.equals(TYPE.MOVE_HEAD_AND_BACK, ignoreCase = true)) {
                when (parameters.direction) {
                    "left" -> return if (actionStatus == ActionStatus.REACHING_POSITION) {
                        R.raw.vd_photo_centertoleft
                    } else {
                        R.raw.vd_photo_lefttocenter
                    }
                    "right" -> return if (actionStatus == ActionStatus.REACHING_POSITION) {
                        R.raw.vd_photo_centertoright
                    } else {
                        R.raw.vd_photo_righttocenter
                    }
                    "bottom" -> return if (actionStatus == ActionStatus.REACHING_POSITION) {
                        R.raw.vd_photo_centertobottom
                    } else {
                        R.raw.vd_photo_bottomtocenter
                    }
                    "top" -> return if (actionStatus == ActionStatus.REACHING_POSITION) {
                        R.raw.vd_photo_centertotop
                    } else {
                        R.raw.vd_photo_toptocenter
                    }
                }
            }
            return 0
        }

    fun isValid(): Boolean {
        // The type must match one of validTypes exactly, including case, before the parameters are
        // checked.
        return if (!TYPE.validTypes.contains(type)) false else parameters.isValid()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parameters.writeToParcel(parcel, flags)
    }

    /**
     * actionInvalidationIndex is cleared here as well, so no count carries into the next run.
     */
    fun resetParameters() {
        // Puts the instance back to the reaching phase with a fresh timeout clock; checkFaceAction
        // relies on this between runs.
        actionStatus = ActionStatus.REACHING_POSITION

        actionValidationIndex = 0
        actionInvalidationIndex = 0

        challengeStartDetectionTime = 0
        webVTTStartTime = 0
        webVTTEndTime = 0
    }

    /**
     * Higher frame rates need more frames for the same hold time. For example, 15 fps gives 4 to
     * validate and 6 to invalidate, and anything above 30 gives 8 and 12.
     */
    fun setValidationActionThresholdFromCameraFPS(cameraFPS: Int) {
        if (cameraFPS <= 10) {
            validationActionThreshold = 2
            invalidationActionThreshold = 3
        } else if (cameraFPS <= 20) {
            validationActionThreshold = 4
            invalidationActionThreshold = 6
        } else if (cameraFPS <= 30) {
            validationActionThreshold = 6
            invalidationActionThreshold = 9
        } else  // default
        {
            validationActionThreshold = 8
            invalidationActionThreshold = 12
        }
    }

    enum class AccomplishStatus {
        TIMEOUT, RETURNING_TO_CENTER, WRONG_MOVEMENT, NOT_ACCOMPLISHED, ACCOMPLISHED
    }

    enum class ActionStatus {
        REACHING_POSITION, RETURNING_TO_CENTER_HORIZONTAL_LEFT, RETURNING_TO_CENTER_HORIZONTAL_RIGHT, RETURNING_TO_CENTER_VERTICAL_TOP, RETURNING_TO_CENTER_VERTICAL_BOTTOM
    }

    object TYPE {
        /**
         * MOVE_HEAD_AND_BACK is a const, so its value is inlined here even though it is declared
         * below.
         */
        val validTypes: List<String> = listOf(
            MOVE_HEAD_AND_BACK
        )
        const val MOVE_HEAD_AND_BACK = "move-head-and-back"
    }

    /**
     * Returns an empty string for a null context, for an unmatched type or direction, or when a
     * configuration key is missing; that last case is logged. The return leg always uses the
     * centre text.
     */
    fun getHelpText(context: Context?, configuration: Configuration): String {
        if (null == context) {
            return ""
        }

        try {
            // setting the correct text
            if (type.equals(TYPE.MOVE_HEAD_AND_BACK, ignoreCase = true)) {
                when (parameters.direction) {
                    "left" -> return if (actionStatus == ActionStatus.REACHING_POSITION) {
                        configuration.getString("challengelefttext")
                    } else {
                        configuration.getString("challengecentertext")
                    }
                    "right" -> return if (actionStatus == ActionStatus.REACHING_POSITION) {
                        configuration.getString("challengerighttext")
                    } else {
                        configuration.getString("challengecentertext")
                    }
                    "bottom" -> return if (actionStatus == ActionStatus.REACHING_POSITION) {
                        configuration.getString("challengebottomtext")
                    } else {
                        configuration.getString("challengecentertext")
                    }
                    "top" -> return if (actionStatus == ActionStatus.REACHING_POSITION) {
                        configuration.getString("challengetoptext")
                    } else {
                        configuration.getString("challengecentertext")
                    }
                }
            }
        } catch (e: PropertyNameNotFoundException) {
            Log.e(TAG, e)
        }
        return ""
    }

    companion object {
        private const val TAG = "Action"

        @JvmField
        val CREATOR: Parcelable.Creator<Action> = ActionCreator()
    }
}

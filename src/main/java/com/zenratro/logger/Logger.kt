/*
 * Contract of a session log sink. A session is opened with a Context and closed with a success
 * flag. Messages arrive under a free string tag or a Tag constant, each form with optional format
 * arguments and an optional Bundle of parameters. An implementation must therefore handle all
 * eight log overloads.
 */
package com.zenratro.logger

import android.content.Context
import android.os.Bundle

/**
 * A log sink for the capture session. Messages are written only between startSession and
 * endSession.
 */
interface Logger {

    /**
     * Tags of the session events written by the capture flows.
     */
    enum class Tag {
        CAMERA_ERROR,
        CAMERA_FATAL_ERROR,
        CAMERA_PERMISSION,
        CAMERA_TAKE_PICTURE,
        CAPTURE_RESIZED,
        CLOSE,
        CONTINUE,
        DOCUMENT_CAPTURED,
        DOCUMENT_CAPTURED_WITH_BUTTON,
        DOCUMENT_DETECTED,
        ERROR,
        FACE_CAPTURED,
        FACE_DETECTED,
        FINISH_SDK,
        FOCUS_ATTEMPT,
        FPS,
        ON_PAUSE,
        ON_PREVIEW_FRAME,
        ON_RESUME,
        OPEN_CAMERA,
        ORIENTATION,
        REPEAT,
        SMILE,
        STOP_SDK,
        TEMPLATE_DISTANCE
    }

    fun startSession(context: Context)

    fun endSession(successful: Boolean)

    /**
     * The only overload VDLogger calls; by then any arguments are already formatted into the
     * message.
     */
    fun log(tag: String, message: String)

    fun log(tag: String, message: String, vararg args: Any)

    fun log(tag: String, message: String, params: Bundle)

    fun log(tag: String, message: String, params: Bundle, vararg args: Any)

    /**
     * VDLogger passes Tag.name through the String overload, so a sink fed by it sees tags as text.
     */
    fun log(tag: Tag, message: String)

    fun log(tag: Tag, message: String, vararg args: Any)

    fun log(tag: Tag, message: String, params: Bundle)

    fun log(tag: Tag, message: String, params: Bundle, vararg args: Any)
}

/*
 * Hands the camera's MediaRecorder to a CameraAction: the camera fills the public field, then
 * calls execute.
 */
package com.zenratro.camera;

import android.media.MediaRecorder;

/**
 * Runs when the camera's media recorder has its video source set, so the action can finish
 * configuring it; the camera prepares it afterwards.
 */
public abstract class MediaRecorderAction implements CameraAction {
    public MediaRecorder mediaRecorder;
}

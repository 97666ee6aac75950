/*
 * Lists the callbacks a Camera sends to each listener added with addCameraListener. Every method
 * receives the camera that raised the event, so one listener can serve several cameras.
 * CameraAdapter gives empty versions of all of them.
 */
package com.zenratro.camera;

import android.media.MediaRecorder;

import com.zenratro.camera.picture.Picture;
import com.zenratro.camera.resolution.Resolution;

/**
 * Receives the events of a {@link Camera}.
 */
public interface CameraListener {
    void onAvailable(Camera camera);

    /**
     * The error value is one of Camera.Error.
     */
    void onError(Camera camera, Camera.Error error);

    void onFocusFinished(Camera camera, boolean success);

    void onFocusStarted(Camera camera);

    void onLocked(Camera camera);

    void onMediaRecorderInitialized(Camera camera, MediaRecorder mediaRecorder);

    void onMediaRecorderStarted(Camera camera, MediaRecorder mediaRecorder);

    void onMediaRecorderStopped(Camera camera, MediaRecorder mediaRecorder);

    void onParametersChanged(Camera camera);

    void onPictureReady(Camera camera, Picture picture);

    /**
     * onPictureReady and onPreviewReady both carry a Picture; a preview picture can be given back
     * through Camera.recycle.
     */
    void onPreviewReady(Camera camera, Picture picture);

    void onPreviewStarted(Camera camera);

    void onPreviewStopped(Camera camera);

    void onPreviewSurfaceChanged(Camera camera, Resolution resolution);

    void onReconnected(Camera camera);

    void onReleased(Camera camera);

    void onReoriented(Camera camera);

    void onStarted(Camera camera);

    void onStopped(Camera camera);

    void onUnlocked(Camera camera);
}

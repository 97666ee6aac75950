/*
 * Implements every CameraListener callback with an empty body. A subclass registered through
 * Camera.addCameraListener overrides only the events it handles, and the rest are ignored. The
 * class is abstract although it declares no abstract method, so it is used only through a
 * subclass.
 */
package com.zenratro.camera;

import android.media.MediaRecorder;

import com.zenratro.camera.picture.Picture;
import com.zenratro.camera.resolution.Resolution;

/**
 * A {@link CameraListener} that ignores every event; subclasses override the ones they need.
 */
public abstract class CameraAdapter implements CameraListener {
    @Override
    public void onAvailable(Camera camera) {
    }

    /**
     * Errors are ignored by default. Override this to react to Camera.Error values such as IN_USE
     * or DISCONNECTED.
     */
    @Override
    public void onError(Camera camera, Camera.Error error) {
    }

    @Override
    public void onFocusFinished(Camera camera, boolean success) {
    }

    @Override
    public void onFocusStarted(Camera camera) {
    }

    @Override
    public void onLocked(Camera camera) {
    }

    @Override
    public void onMediaRecorderInitialized(Camera camera, MediaRecorder mediaRecorder) {
    }

    @Override
    public void onMediaRecorderStarted(Camera camera, MediaRecorder mediaRecorder) {
    }

    @Override
    public void onMediaRecorderStopped(Camera camera, MediaRecorder mediaRecorder) {
    }

    @Override
    public void onParametersChanged(Camera camera) {
    }

    @Override
    public void onPictureReady(Camera camera, Picture picture) {
    }

    /**
     * The camera passes a Picture to both this and onPictureReady. An override that keeps a
     * preview picture can hand it back through Camera.recycle once done, so its buffer can be used
     * again.
     */
    @Override
    public void onPreviewReady(Camera camera, Picture picture) {
    }

    @Override
    public void onPreviewStarted(Camera camera) {
    }

    @Override
    public void onPreviewStopped(Camera camera) {
    }

    /**
     * Receives the new Resolution when the preview surface changes, and does nothing by default.
     */
    @Override
    public void onPreviewSurfaceChanged(Camera camera, Resolution resolution) {
    }

    @Override
    public void onReconnected(Camera camera) {
    }

    @Override
    public void onReleased(Camera camera) {
    }

    @Override
    public void onReoriented(Camera camera) {
    }

    @Override
    public void onStarted(Camera camera) {
    }

    @Override
    public void onStopped(Camera camera) {
    }

    @Override
    public void onUnlocked(Camera camera) {
    }
}

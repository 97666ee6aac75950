/*
 * Declares the operations and events of a device camera. Most operations that take time come in
 * pairs: a plain form, and a form that also takes a CameraAction to be told when that operation
 * ends. State changes and data reach every CameraListener added with addCameraListener. In PULL
 * preview mode, frames are asked for one at a time through requestFrame, and used preview pictures
 * go back through recycle.
 */
package com.zenratro.camera;

import android.view.SurfaceView;
import android.view.TextureView;

import com.zenratro.camera.metrics.MeteringSession;
import com.zenratro.camera.parameter.ParametersBuilder;
import com.zenratro.camera.picture.Picture;

/**
 * A camera of the device. Its events reach the {@link CameraListener}s added to it; the actions
 * that take time report their end to the given {@link CameraAction}.
 */
public interface Camera {

    /**
     * As an interface field this is implicitly public, static and final, so implementations share
     * one log tag.
     */
    String LOG_TAG = "ZenratroCamera";

    enum Facing {
        FRONT,
        BACK
    }

    /**
     * PUSH delivers every preview frame; PULL delivers one frame each time one is requested with
     * {@link #requestFrame()}.
     */
    enum PreviewMode {
        PUSH,
        PULL
    }

    /**
     * Values of this enum reach listeners through CameraListener.onError.
     */
    enum Error {
        UNKNOWN,
        SERVER_DIED,
        DISCONNECTED,
        IN_USE
    }

    String getId();

    Facing getFacing();

    boolean isFacingBack();

    boolean isFacingFront();

    boolean isRecording();

    int getPictureRotation();

    int getSensorOrientation();

    int getSensorRotation();

    CameraProperties getProperties();

    MeteringSession getMeteringSession();

    PreviewMode getPreviewMode();

    void setPreviewMode(PreviewMode previewMode);

    void addCameraListener(CameraListener cameraListener);

    void removeCameraListener(CameraListener cameraListener);

    ParametersBuilder createParametersBuilder();

    void reorient(int facing);

    void setPreviewSurface(SurfaceView view);

    void setPreviewSurface(TextureView view);

    void start();

    /**
     * Each overload that takes a CameraAction reports the end of the same operation through
     * execute(success). The plain forms give no completion callback.
     */
    void start(CameraAction action);

    void stop();

    void stop(CameraAction action);

    void startPreview();

    void startPreview(CameraAction action);

    void stopPreview();

    void stopPreview(CameraAction action);

    void restartPreview();

    void restartPreview(CameraAction action);

    void startAutoFocus();

    void startAutoFocus(CameraAction action);

    void stopAutoFocus();

    void stopAutoFocus(CameraAction action);

    void takePicture();

    void takePicture(CameraAction action);

    /**
     * Takes the picture after the given delay, in milliseconds.
     */
    void takePicture(int duration);

    /**
     * Same delay in milliseconds as takePicture(int), and action is told when the picture ends.
     */
    void takePicture(int duration, CameraAction action);

    /**
     * In PULL mode, asks for the next preview frame.
     */
    void requestFrame();

    /**
     * Gives a preview picture back once it has been used, so its buffer can be reused.
     */
    void recycle(Picture picture);

    void initializeMediaRecorder();

    /**
     * Unlike the other operations, this overload takes a MediaRecorderAction rather than a
     * CameraAction.
     */
    void initializeMediaRecorder(MediaRecorderAction action);

    void startMediaRecorder();

    void startMediaRecorder(CameraAction action);

    void stopMediaRecorder();

    void stopMediaRecorder(CameraAction action);
}

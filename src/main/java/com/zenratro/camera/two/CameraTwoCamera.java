/*
 * Implements the AbstractCamera contract for a camera built from a ParametersBuilderFactory. Each
 * no-argument operation (start, stop, preview, autofocus, media recorder and picture calls)
 * forwards to its overload that takes an action, passing null, so callers that need no completion
 * callback share one path. Behaviour belongs in the action-taking overloads, and a change there
 * affects both call forms.
 */
package com.zenratro.camera.two;

import android.view.SurfaceView;
import android.view.TextureView;

import com.zenratro.camera.AbstractCamera;
import com.zenratro.camera.CameraAction;
import com.zenratro.camera.CameraProperties;
import com.zenratro.camera.MediaRecorderAction;
import com.zenratro.camera.parameter.ParametersBuilder;
import com.zenratro.camera.parameter.ParametersBuilderFactory;
import com.zenratro.camera.picture.Picture;

class CameraTwoCamera extends AbstractCamera {
    public CameraTwoCamera(final ParametersBuilderFactory parametersBuilderFactory) {

    }

    @Override
    public String getId() {
        return "-1";
    }

    @Override
    public void initializeMediaRecorder() {
        // Passes a null MediaRecorderAction, while the other forwarders pass a null CameraAction,
        // so initializeMediaRecorder(MediaRecorderAction) must accept null.
        initializeMediaRecorder(null);
    }

    @Override
    public void restartPreview() {
        restartPreview(null);
    }

    @Override
    public void start() {
        // Start and stop route through start(CameraAction) and stop(CameraAction) with no action,
        // so setup or teardown added there runs for both call forms.
        start(null);
    }

    @Override
    public void startAutoFocus() {
        startAutoFocus(null);
    }

    @Override
    public void startMediaRecorder() {
        startMediaRecorder(null);
    }

    @Override
    public void startPreview() {
        startPreview(null);
    }

    @Override
    public void stopAutoFocus() {
        stopAutoFocus(null);
    }

    @Override
    public void stopMediaRecorder() {
        stopMediaRecorder(null);
    }

    @Override
    public void stopPreview() {
        stopPreview(null);
    }

    @Override
    public void stop() {
        stop(null);
    }

    @Override
    public void takePicture() {
        takePicture(null);
    }

    @Override
    public void takePicture(final int duration) {
        // The duration passes through unchanged and only the action defaults to null;
        // takePicture() instead reaches takePicture(CameraAction), so the two picture paths stay
        // separate.
        takePicture(duration, null);
    }

    @Override
    public ParametersBuilder createParametersBuilder() {
        return null;
    }

    @Override
    public CameraProperties getProperties() {
        return null;
    }

    @Override
    public void reorient(int facing) {

    }

    @Override
    public void setPreviewSurface(SurfaceView view) {

    }

    @Override
    public void setPreviewSurface(TextureView view) {

    }

    @Override
    public void start(CameraAction action) {

    }

    @Override
    public void stop(CameraAction action) {

    }

    @Override
    public void takePicture(final int duration, final CameraAction action) {

    }

    @Override
    public void takePicture(final CameraAction action) {

    }

    @Override
    public void recycle(Picture picture) {

    }

    @Override
    public void requestFrame() {

    }

    @Override
    public void initializeMediaRecorder(MediaRecorderAction action) {

    }

    @Override
    public void startMediaRecorder(CameraAction action) {

    }

    @Override
    public void stopMediaRecorder(CameraAction action) {

    }

    @Override
    public void startPreview(CameraAction action) {

    }

    @Override
    public void stopPreview(CameraAction action) {

    }

    @Override
    public void restartPreview(CameraAction action) {

    }

    @Override
    public void startAutoFocus(CameraAction action) {

    }

    @Override
    public void stopAutoFocus(CameraAction action) {

    }
}

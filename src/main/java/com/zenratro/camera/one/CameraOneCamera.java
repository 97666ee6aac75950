/*
 * Drives one device camera through android.hardware.Camera and reports each step through the
 * AbstractCamera events. A caller opens it with start, attaches a SurfaceView or TextureView
 * before or after that, then starts the preview, focuses, takes pictures or records video, and
 * ends with stop, which releases everything. Most operations take an optional CameraAction that
 * runs with a success flag, either at once or from a device callback. While the camera is closed
 * they report failure rather than throw. The device, preview flag and recorder fields are shared
 * by all these paths and are not synchronized here.
 */
package com.zenratro.camera.one;

import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.zenratro.camera.AbstractCamera;
import com.zenratro.camera.CameraAction;
import com.zenratro.camera.CameraProperties;
import com.zenratro.camera.MediaRecorderAction;
import com.zenratro.camera.parameter.ParametersBuilder;
import com.zenratro.camera.picture.Picture;
import com.zenratro.camera.picture.PictureFactory;
import com.zenratro.camera.resolution.Resolution;
import com.zenratro.log.Log;

import java.io.IOException;

/**
 * A device camera driven through the android.hardware.Camera API.
 */
class CameraOneCamera extends AbstractCamera {

    private final int cameraId;
    private final PictureFactory pictureFactory;
    private final CameraOneParametersBuilderFactory parametersBuilderFactory;
    /**
     * Used only to delay takePicture(duration), so the delayed capture always runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until start opens the device and again after stop.
     */
    private android.hardware.Camera camera;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private MediaRecorder mediaRecorder;
    /**
     * True from startPreview until stopPreview, and also cleared when a picture is taken because
     * the device halts the preview then. takePicture refuses to run while it is false.
     */
    private boolean previewing = false;

    /**
     * One callback serves both preview modes: startPreview installs it for every frame in PUSH
     * mode, and requestFrame installs it for a single frame in PULL mode.
     */
    private final android.hardware.Camera.PreviewCallback previewCallback;

    CameraOneCamera(final int cameraId, final PictureFactory pictureFactory,
                    final CameraOneParametersBuilderFactory parametersBuilderFactory) {
        this.cameraId = cameraId;
        this.pictureFactory = pictureFactory;
        this.parametersBuilderFactory = parametersBuilderFactory;
        this.previewCallback = (data, device) -> {
            // The preview size is read from the device for every frame, so a size changed through
            // setParameters takes effect without rebuilding this callback.
            final Resolution resolution = Resolution.from(device.getParameters().getPreviewSize());
            fireOnPreviewReady(pictureFactory.createPreviewPicture(data, resolution, getSensorRotation()));
        };
        // The factory is given this camera so that the builders it creates can read and write
        // parameters through getParameters and setParameters.
        parametersBuilderFactory.setCamera(this);

        final android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        setFacing(info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ? Facing.FRONT : Facing.BACK);
        // The sensor's mounting angle seeds all three values alike; for example, a sensor mounted
        // at 90 gives 90 for orientation, preview rotation and picture rotation.
        setSensorOrientation(info.orientation);
        setSensorRotation(info.orientation);
        setPictureRotation(info.orientation);
    }

    private static void run(final CameraAction action, final boolean success) {
        if (action != null) {
            action.execute(success);
        }
    }

    // Parameters, used by CameraOneParametersBuilder.

    android.hardware.Camera.Parameters getParameters() {
        // Valid only while the device is open; with camera null this throws NullPointerException.
        return camera.getParameters();
    }

    void setParameters(final android.hardware.Camera.Parameters parameters) {
        setParameters(parameters, null);
    }

    /**
     * A rejected parameter set is logged, not thrown. Listeners still get fireOnParametersChanged
     * while the action gets false, so the event alone doesn't mean the device took the values.
     */
    void setParameters(final android.hardware.Camera.Parameters parameters, final CameraAction action) {
        boolean success = true;
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, e);
            success = false;
        }
        fireOnParametersChanged();
        run(action, success);
    }

    @Override
    public String getId() {
        return String.valueOf(cameraId);
    }

    @Override
    public ParametersBuilder createParametersBuilder() {
        return parametersBuilderFactory.create();
    }

    @Override
    public CameraProperties getProperties() {
        // Returns null while the device is closed.
        if (camera == null) {
            return null;
        }
        final android.hardware.Camera.Parameters parameters = camera.getParameters();
        return new CameraProperties(
                CameraOneParameterNameTranslator.toFocusMode(parameters.getFocusMode()),
                Resolution.from(parameters.getPictureSize()),
                Resolution.from(parameters.getPreviewSize()),
                parameters.getSupportedPreviewFpsRange());
    }

    @Override
    public void reorient(final int facing) {
        if (camera != null) {
            // Display orientation comes from the stored sensor orientation, and fireOnReoriented
            // is sent even when the device is closed.
            camera.setDisplayOrientation(getSensorOrientation());
        }
        fireOnReoriented();
    }

    @Override
    public void setPreviewSurface(final SurfaceView view) {
        surfaceView = view;
        textureView = null;
        attachPreviewSurface();
    }

    @Override
    public void setPreviewSurface(final TextureView view) {
        textureView = view;
        surfaceView = null;
        attachPreviewSurface();
    }

    /**
     * Called both when a view is set and when start opens the device, which is why the view may be
     * given before or after start.
     */
    private void attachPreviewSurface() {
        if (camera == null) {
            return;
        }
        try {
            if (surfaceView != null) {
                final SurfaceHolder holder = surfaceView.getHolder();
                camera.setPreviewDisplay(holder);
            } else if (textureView != null) {
                final SurfaceTexture texture = textureView.getSurfaceTexture();
                // A TextureView whose SurfaceTexture doesn't exist yet is skipped; a later
                // setPreviewSurface or start attaches it.
                if (texture != null) {
                    camera.setPreviewTexture(texture);
                }
            }
        } catch (IOException e) {
            // A failed attach is only logged, and no error event is fired.
            Log.e(LOG_TAG, e);
        }
    }

    @Override
    public void start() {
        start(null);
    }

    @Override
    public void start(final CameraAction action) {
        try {
            // Camera.open throws a RuntimeException when the device is busy or unavailable. That
            // is reported as Error.IN_USE with the action failing, and the camera field is left
            // unassigned.
            camera = android.hardware.Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, e);
            fireOnError(Error.IN_USE);
            run(action, false);
            return;
        }
        // Orientation and surface are set before the events, so the device is fully set up by the
        // time listeners hear fireOnStarted and fireOnAvailable.
        camera.setDisplayOrientation(getSensorOrientation());
        attachPreviewSurface();
        fireOnStarted();
        fireOnAvailable();
        run(action, true);
    }

    @Override
    public void stop() {
        stop(null);
    }

    @Override
    public void stop(final CameraAction action) {
        if (camera != null) {
            // The recorder goes first because releaseMediaRecorder relocks the device and can do
            // so only while camera is still set.
            releaseMediaRecorder();
            camera.setPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
            fireOnReleased();
        }
        // These run even when nothing was open, so stop can be called repeatedly.
        fireOnStopped();
        run(action, true);
    }

    @Override
    public void startPreview() {
        startPreview(null);
    }

    @Override
    public void startPreview(final CameraAction action) {
        if (camera == null) {
            run(action, false);
            return;
        }
        // In PULL mode no callback is set here; frames come only through requestFrame.
        if (previewMode == PreviewMode.PUSH) {
            camera.setPreviewCallback(previewCallback);
        }
        camera.startPreview();
        previewing = true;
        fireOnPreviewStarted();
        run(action, true);
    }

    @Override
    public void stopPreview() {
        stopPreview(null);
    }

    @Override
    public void stopPreview(final CameraAction action) {
        // Only a running preview is stopped and reported. Otherwise the action still gets true.
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            fireOnPreviewStopped();
        }
        run(action, true);
    }

    @Override
    public void restartPreview() {
        restartPreview(null);
    }

    @Override
    public void restartPreview(final CameraAction action) {
        // Stopping first drops the old callback, and startPreview installs it again according to
        // the current previewMode. Only the start's outcome reaches the action.
        stopPreview(null);
        startPreview(action);
    }

    @Override
    public void requestFrame() {
        // A request made before the preview starts is kept by the device and answered with the
        // first frame once the preview runs.
        if (camera != null && previewMode == PreviewMode.PULL) {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    @Override
    public void recycle(final Picture picture) {
        // Preview frames are not delivered in reusable buffers, so there is nothing to give back.
    }

    @Override
    public void startAutoFocus() {
        startAutoFocus(null);
    }

    @Override
    public void startAutoFocus(final CameraAction action) {
        if (camera == null) {
            run(action, false);
            return;
        }
        // Announced before the request so that each outcome below, whether callback or exception,
        // is paired with a fireOnFocusFinished.
        fireOnFocusStarted();
        try {
            camera.autoFocus((success, device) -> {
                fireOnFocusFinished(success);
                run(action, success);
            });
        } catch (RuntimeException e) {
            // autoFocus throws when the device can't focus at that moment; this is reported as a
            // failed focus.
            Log.e(LOG_TAG, e);
            fireOnFocusFinished(false);
            run(action, false);
        }
    }

    @Override
    public void stopAutoFocus() {
        stopAutoFocus(null);
    }

    @Override
    public void stopAutoFocus(final CameraAction action) {
        if (camera != null) {
            try {
                // A failed cancel is only logged; the action always gets true.
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, e);
            }
        }
        run(action, true);
    }

    @Override
    public void takePicture() {
        takePicture(null);
    }

    @Override
    public void takePicture(final CameraAction action) {
        // A picture needs a running preview. Clearing the flag before the request also refuses a
        // second takePicture until this one's callback restarts the preview.
        if (camera == null || !previewing) {
            run(action, false);
            return;
        }
        // Taking a picture stops the preview.
        previewing = false;
        // Only the JPEG callback is given; shutter and raw are null.
        camera.takePicture(null, null, (data, device) -> {
            final Resolution resolution = Resolution.from(device.getParameters().getPictureSize());
            // Uses the device's picture size and the picture rotation, whereas preview frames use
            // the sensor rotation.
            fireOnPictureReady(pictureFactory.createPicture(data, resolution, getPictureRotation()));
            // Taking a picture stops the preview.
            previewing = false;
            // Restarting the preview lets the next takePicture proceed and, in PUSH mode, puts the
            // frame callback back.
            startPreview(null);
            run(action, true);
        });
    }

    @Override
    public void takePicture(final int duration) {
        takePicture(duration, null);
    }

    @Override
    public void takePicture(final int duration, final CameraAction action) {
        // A negative delay is clamped to 0; for example, -200 becomes 0 and the capture runs on
        // the next pass of the main loop.
        mainHandler.postDelayed(() -> takePicture(action), Math.max(0, duration));
    }

    @Override
    public void initializeMediaRecorder() {
        initializeMediaRecorder(null);
    }

    @Override
    public void initializeMediaRecorder(final MediaRecorderAction action) {
        if (camera == null) {
            run(action, false);
            return;
        }
        try {
            // The device must be unlocked before MediaRecorder can use it; releaseMediaRecorder
            // locks it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOrientationHint(getPictureRotation());
            // MediaRecorder accepts output format, encoders and output file only after
            // setVideoSource and before prepare, which is why the action runs at this point with
            // the recorder in its field.
            if (action != null) {
                action.mediaRecorder = mediaRecorder;
                action.execute(true);
            }
            // A TextureView with a live SurfaceTexture takes precedence, wrapped in a new Surface.
            // Otherwise the SurfaceView's surface is used, and with neither view no preview
            // display is set.
            if (textureView != null && textureView.getSurfaceTexture() != null) {
                mediaRecorder.setPreviewDisplay(new Surface(textureView.getSurfaceTexture()));
            } else if (surfaceView != null) {
                mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            }
            mediaRecorder.prepare();
            fireOnMediaRecorderInitialized(mediaRecorder);
        } catch (IOException | RuntimeException e) {
            // Any failure from unlock through prepare releases the partly built recorder, which
            // also relocks the device, and is reported as Error.UNKNOWN.
            Log.e(LOG_TAG, e);
            releaseMediaRecorder();
            fireOnError(Error.UNKNOWN);
        }
    }

    @Override
    public void startMediaRecorder() {
        startMediaRecorder(null);
    }

    @Override
    public void startMediaRecorder(final CameraAction action) {
        if (mediaRecorder == null) {
            run(action, false);
            return;
        }
        mediaRecorder.start();
        // This flag tells stopMediaRecorder whether stop must be called on the recorder.
        recording.set(true);
        fireOnMediaRecorderStarted(mediaRecorder);
        run(action, true);
    }

    @Override
    public void stopMediaRecorder() {
        stopMediaRecorder(null);
    }

    @Override
    public void stopMediaRecorder(final CameraAction action) {
        final MediaRecorder recorder = mediaRecorder;
        boolean success = true;
        // stop is called only on a recorder that was started; one that was only initialized is
        // just released, with success true.
        if (recorder != null && recording.get()) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopping right after starting leaves no valid video.
                Log.e(LOG_TAG, e);
                success = false;
            }
            fireOnMediaRecorderStopped(recorder);
        }
        // The recorder is always released, so the next recording needs initializeMediaRecorder
        // again.
        releaseMediaRecorder();
        run(action, success);
    }

    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            // reset comes before release. Clearing recording keeps a later stopMediaRecorder from
            // calling stop.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            recording.set(false);
            if (camera != null) {
                // Takes the device back from MediaRecorder after the unlock in
                // initializeMediaRecorder.
                camera.lock();
            }
        }
    }
}

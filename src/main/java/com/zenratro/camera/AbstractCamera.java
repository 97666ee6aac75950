/*
 * Holds a camera's facing, rotation values, recording flag and preview mode, and sends camera
 * events to a synchronized list of CameraListener objects. Subclasses set the state through the
 * protected setters and report what happens by calling the fire methods. Most events are posted to
 * the UI thread with com.zenratro.util.Thread.runOnUiThread. Picture and preview events run at
 * once on the thread that fires them. Focus, picture, preview and stop events also update the
 * shared metering session collection before listeners are told, so sessions from
 * getMeteringSession see those measurements.
 */
package com.zenratro.camera;

import android.media.MediaRecorder;

import com.zenratro.camera.metrics.DefaultMeteringSessionCollection;
import com.zenratro.camera.metrics.MeteringSession;
import com.zenratro.camera.picture.Picture;
import com.zenratro.camera.resolution.Resolution;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base implementation of the {@link Camera} interface.
 * Handles the {@link CameraListener} list and methods to send events.
 */
public abstract class AbstractCamera implements Camera {

    /**
     * Stays null until a subclass calls setFacing, and while it is null both isFacingBack and
     * isFacingFront return false.
     */
    private Camera.Facing facing;
    /**
     * The rotation and orientation values default to 0 until a subclass sets them, and this class
     * passes them back unchanged.
     */
    private int pictureRotation = 0;
    private int sensorOrientation = 0;
    private int sensorRotation = 0;

    /**
     * isRecording reads this flag, but this class never writes it, so subclasses must set it when
     * recording starts and stops.
     */
    protected AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * Shared by the fire methods, which record focus, picture and preview measurements and destroy
     * it on stop, and by getMeteringSession, which creates sessions from it.
     */
    protected DefaultMeteringSessionCollection meteringSessionCollection =
            new DefaultMeteringSessionCollection();
    /**
     * Synchronized because listeners can be added or removed from any thread while events are sent
     * from the camera thread or the UI thread.
     */
    protected List<CameraListener> cameraListenerList =
            Collections.synchronizedList(new LinkedList<CameraListener>());
    /**
     * Volatile so that a mode set on one thread is seen by the camera code on another thread
     * without locking, and it starts as PULL.
     */
    protected volatile Camera.PreviewMode previewMode = Camera.PreviewMode.PULL;

    // ----------------------------------------------------------------------------------------- //
    // Private methods
    // ----------------------------------------------------------------------------------------- //

    private void fireCameraEventOnUiThread(final CameraEventRunnable runnable) {
        // Returns early so nothing is posted to the UI thread while no one listens, and
        // fireCameraEvent checks again when the post runs because the list may have changed by
        // then.
        if (cameraListenerList.isEmpty()) return;

        // Fire the camera event on the UI thread
        com.zenratro.util.Thread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is read when this runs on the UI thread, not when the event was posted,
                // so a listener added in between still gets the event and one removed in between
                // does not.
                fireCameraEvent(runnable);
            }
        });
    }

    /**
     * Fires a camera event
     *
     * @param runnable The event to fire
     */
    private void fireCameraEvent(CameraEventRunnable runnable) {
        // Skips the copy and the loop when no listener is registered.
        if (cameraListenerList.isEmpty()) return;

        // Works on a copy so a listener can add or remove listeners inside its callback without a
        // ConcurrentModificationException, and the copy is made under the list's lock.
        Object[] listeners = cameraListenerList.toArray();

        // Goes from last to first, so the listener added last is called first, for example A then
        // B added gives B then A.
        for (int i = listeners.length - 1; i >= 0; --i) {
            runnable.fire((CameraListener) listeners[i]);
        }
    }

    // ----------------------------------------------------------------------------------------- //
    // Protected method firing events
    // ----------------------------------------------------------------------------------------- //

    protected void fireOnFocusFinished(final boolean success) {
        // Ends the focus measurement on the calling thread, before the listeners run on the UI
        // thread.
        meteringSessionCollection.finishFocusMeasurement(success);

        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onFocusFinished(AbstractCamera.this, success);
            }
        });
    }

    protected void fireOnFocusStarted() {
        // Starts the focus measurement that fireOnFocusFinished later ends with its success value.
        meteringSessionCollection.startFocusMeasurement();

        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onFocusStarted(AbstractCamera.this);
            }
        });
    }

    protected void fireOnAvailable() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onAvailable(AbstractCamera.this);
            }
        });
    }

    protected void fireOnError(final Camera.Error error) {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onError(AbstractCamera.this, error);
            }
        });
    }

    protected void fireOnLocked() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onLocked(AbstractCamera.this);
            }
        });
    }

    protected void fireOnMediaRecorderInitialized(final MediaRecorder mediaRecorder) {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onMediaRecorderInitialized(AbstractCamera.this, mediaRecorder);
            }
        });
    }

    protected void fireOnMediaRecorderStarted(final MediaRecorder mediaRecorder) {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onMediaRecorderStarted(AbstractCamera.this, mediaRecorder);
            }
        });
    }

    protected void fireOnMediaRecorderStopped(final MediaRecorder mediaRecorder) {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onMediaRecorderStopped(AbstractCamera.this, mediaRecorder);
            }
        });
    }

    protected void fireOnParametersChanged() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onParametersChanged(AbstractCamera.this);
            }
        });
    }

    protected void fireOnPictureReady(final Picture picture) {
        // Counts the picture in the metering collection before any listener sees it.
        meteringSessionCollection.addPictureMeasurement();

        // Not posted to the UI thread: listeners run on the calling thread and have all returned
        // before this method returns, so a listener that does slow work holds up the caller.
        fireCameraEvent(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onPictureReady(AbstractCamera.this, picture);
            }
        });
    }

    protected void fireOnPreviewReady(final Picture previewPicture) {
        // Counts each preview frame, so the metering data grows with the preview rate.
        meteringSessionCollection.addPreviewMeasurement();

        // Runs at once on the calling thread like fireOnPictureReady, which avoids posting a UI
        // task for every preview frame.
        fireCameraEvent(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onPreviewReady(AbstractCamera.this, previewPicture);
            }
        });
    }

    protected void fireOnPreviewStarted() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onPreviewStarted(AbstractCamera.this);
            }
        });
    }

    protected void fireOnPreviewStopped() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onPreviewStopped(AbstractCamera.this);
            }
        });
    }

    protected void fireOnPreviewSurfaceChanged(final Resolution initialResolution) {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onPreviewSurfaceChanged(AbstractCamera.this, initialResolution);
            }
        });
    }

    protected void fireOnReconnected() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onReconnected(AbstractCamera.this);
            }
        });
    }

    protected void fireOnReleased() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onReleased(AbstractCamera.this);
            }
        });
    }

    protected void fireOnReoriented() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onReoriented(AbstractCamera.this);
            }
        });
    }

    protected void fireOnStarted() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onStarted(AbstractCamera.this);
            }
        });
    }

    protected void fireOnStopped() {
        // Destroys the metering data before the stopped event is posted, so a listener reacting to
        // onStopped does not see the data of the stopped run.
        meteringSessionCollection.destroy();

        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onStopped(AbstractCamera.this);
            }
        });
    }

    protected void fireOnUnlocked() {
        fireCameraEventOnUiThread(new CameraEventRunnable() {
            @Override
            public void fire(CameraListener listener) {
                listener.onUnlocked(AbstractCamera.this);
            }
        });
    }

    // ----------------------------------------------------------------------------------------- //
    // Protected Getters and Setters
    // ----------------------------------------------------------------------------------------- //

    protected void setFacing(Camera.Facing facing) {
        this.facing = facing;
    }

    protected void setPictureRotation(int pictureRotation) {
        this.pictureRotation = pictureRotation;
    }

    protected void setSensorOrientation(int sensorOrientation) {
        this.sensorOrientation = sensorOrientation;
    }

    protected void setSensorRotation(int sensorRotation) {
        this.sensorRotation = sensorRotation;
    }

    // ----------------------------------------------------------------------------------------- //
    // Public Getters and Setters
    // ----------------------------------------------------------------------------------------- //

    @Override
    public boolean isFacingBack() {
        // Compares by reference against the enum constant, so a null facing gives false instead of
        // throwing.
        return this.facing == Camera.Facing.BACK;
    }

    @Override
    public boolean isFacingFront() {
        return this.facing == Camera.Facing.FRONT;
    }

    @Override
    public boolean isRecording() {
        // Reads the atomic flag, so callers on any thread see the latest value written by the
        // subclass.
        return recording.get();
    }

    @Override
    public int getPictureRotation() {
        return pictureRotation;
    }

    @Override
    public int getSensorOrientation() {
        return sensorOrientation;
    }

    @Override
    public int getSensorRotation() {
        return sensorRotation;
    }

    // ----------------------------------------------------------------------------------------- //
    // Public Methods
    // ----------------------------------------------------------------------------------------- //

    @Override
    public void addCameraListener(CameraListener cameraListener) {
        // Duplicates are not filtered, so a listener added twice is called twice per event.
        cameraListenerList.add(cameraListener);
    }

    @Override
    public void removeCameraListener(CameraListener cameraListener) {
        // Takes out only the first matching entry, so a listener added twice has to be removed
        // twice.
        cameraListenerList.remove(cameraListener);
    }

    @Override
    public Camera.Facing getFacing() {
        return facing;
    }

    @Override
    public MeteringSession getMeteringSession() {
        // Each call goes to create on the shared collection, whose measurements are fed by the
        // fire methods above.
        return meteringSessionCollection.create();
    }

    @Override
    public void setPreviewMode(PreviewMode previewMode) {
        // No null check is done, so any value given, null included, is stored and returned as it
        // is.
        this.previewMode = previewMode;
    }

    @Override
    public PreviewMode getPreviewMode() {
        return previewMode;
    }

    // ----------------------------------------------------------------------------------------- //
    // Interface declaration
    // ----------------------------------------------------------------------------------------- //

    /**
     * This interface represents an action any class implementing it should
     * perform when a camera event is fired
     */
    private interface CameraEventRunnable {
        void fire(CameraListener listener);
    }
}

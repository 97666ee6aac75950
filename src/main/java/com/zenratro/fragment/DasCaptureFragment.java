/*
 * Adds camera handling to DasFragment and ties it to the lifecycle. onResume first checks the
 * device features from getHardwareRequirements, then the capture permissions, and opens the camera
 * only when both pass; onPause always closes it. Without permissions, onResume asks the system
 * once per fragment instance, and each refusal shows a dialog that can ask again. startCamera and
 * stopCamera own the camera and cameraListener fields, while the frame helpers and
 * getCorrectedDisplaySize read the camera field once and do nothing, or fall back, when it is
 * null. Errors while opening the camera go to the exception listeners.
 */
package com.zenratro.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zenratro.camera.Camera;
import com.zenratro.camera.CameraAction;
import com.zenratro.camera.CameraException;
import com.zenratro.camera.CameraListener;
import com.zenratro.camera.CameraQuery;
import com.zenratro.camera.CameraQueryProvider;
import com.zenratro.camera.picture.Picture;
import com.zenratro.camera.resolution.Resolution;
import com.zenratro.config.Configuration;
import com.zenratro.fragment.permission.CapturePermissionDialogListener;
import com.zenratro.fragment.permission.CapturePermissionListener;
import com.zenratro.fragment.requirement.HardwareRequirementListener;
import com.zenratro.lifecycle.DasViewModel;

import java.util.LinkedList;

/**
 * Base fragment of the capture screens: it checks the device features and permissions the
 * capture needs, opens the camera while the fragment is resumed and closes it when paused.
 */
public abstract class DasCaptureFragment<C extends Configuration, V extends DasViewModel<C>> extends DasFragment<C, V> {

    /**
     * startCamera assigns this after a successful query and stopCamera clears it, so null means no
     * camera is open.
     */
    protected Camera camera;
    /**
     * Kept so that stopCamera removes the same listener instance that startCamera added, rather
     * than calling getCameraListener again.
     */
    private CameraListener cameraListener;
    /**
     * Keeps onResume from asking for permissions again after its first request. Only the dialog's
     * positive button asks later, and nothing here resets the flag to false.
     */
    private boolean permissionsRequested = false;

    /**
     * Both listener lists are notified over array copies, so a listener may add or remove
     * listeners during its callback.
     */
    private final LinkedList<CapturePermissionListener> capturePermissionListeners = new LinkedList<>();
    private final LinkedList<HardwareRequirementListener> hardwareRequirementListeners = new LinkedList<>();

    // ----------------------------------------------------------------------------------------- //
    // What each capture screen defines
    // ----------------------------------------------------------------------------------------- //

    public abstract CameraListener getCameraListener();

    /**
     * Sets the facing and other criteria of the camera to open.
     */
    public abstract void setCameraQueryArguments(CameraQuery query);

    /**
     * The view that shows the preview: a TextureView or a SurfaceView.
     */
    public abstract View getPreviewSurface();

    /**
     * Every listed permission must be granted before the camera opens; an empty array counts as
     * granted.
     */
    public abstract String[] getCapturePermissions();

    /**
     * Used both to ask for the permissions and to pick out their result in
     * onRequestPermissionsResult; results with other codes are ignored.
     */
    public abstract int getCapturePermissionRequestCode();

    public abstract String getCapturePermissionDialogNegativeButtonText();

    public abstract String getCapturePermissionDialogPositiveButtonText();

    /**
     * Called each time the dialog is shown. The listener receives the AlertDialog when it shows
     * and on either button click.
     */
    public abstract CapturePermissionDialogListener createCapturePermissionDialogListener();

    /**
     * The builder of the dialog shown when the permissions are refused; its buttons are added here.
     */
    public abstract AlertDialog.Builder createPermissionDialogBuilder();

    /**
     * Device features (PackageManager feature names) the capture needs.
     */
    public String[] getHardwareRequirements() {
        // No requirements by default, so meetsHardwareRequirements passes on every device.
        return new String[0];
    }

    // ----------------------------------------------------------------------------------------- //
    // Listeners
    // ----------------------------------------------------------------------------------------- //

    public void addCapturePermissionListener(final CapturePermissionListener listener) {
        capturePermissionListeners.add(listener);
    }

    public void removeCapturePermissionListener(final CapturePermissionListener listener) {
        capturePermissionListeners.remove(listener);
    }

    public void addHardwareRequirementListener(final HardwareRequirementListener listener) {
        hardwareRequirementListeners.add(listener);
    }

    public void removeHardwareRequirementListener(final HardwareRequirementListener listener) {
        hardwareRequirementListeners.remove(listener);
    }

    // ----------------------------------------------------------------------------------------- //
    // Camera
    // ----------------------------------------------------------------------------------------- //

    public Camera getCamera() {
        return camera;
    }

    /**
     * Asks the camera for the next preview frame.
     */
    public void requestFrame() {
        // Read once, so the null check and the call use the same camera even if the field is
        // cleared in between.
        final Camera current = camera;
        if (current != null) {
            current.requestFrame();
        }
    }

    /**
     * Gives the used frame back to the camera and asks for the next one.
     */
    public void requestFrame(final Picture usedPicture) {
        final Camera current = camera;
        if (current != null) {
            // A null picture is not recycled, but the next frame is still requested.
            if (usedPicture != null) {
                current.recycle(usedPicture);
            }
            current.requestFrame();
        }
    }

    /**
     * Closes the camera and opens it again; the action runs once it has started.
     */
    public void restartCamera(final CameraAction action) {
        // Stopping first detaches the old listener and clears the field before a new camera is
        // queried. If opening fails, the action never runs and camera stays null.
        stopCamera();
        startCamera(action);
    }

    /**
     * The display size grown to the shape of the preview, so the preview fills the display
     * without being stretched; parts of it fall outside the display.
     */
    public Point getCorrectedDisplaySize() {
        // Falls back to the plain display size until an open camera reports a preview resolution
        // with non-zero sides.
        final Point display = getDisplaySize();
        final Camera current = camera;
        final Resolution preview = (current != null && current.getProperties() != null)
                ? current.getProperties().getPreviewResolution() : null;
        if (preview == null || preview.width == 0 || preview.height == 0) {
            return display;
        }
        // A square display counts as portrait.
        final boolean portrait = display.y >= display.x;
        // Long over short side in portrait and short over long in landscape, so the ratio matches
        // the display's orientation whichever way the camera reports width and height.
        final double previewRatio = portrait
                ? (double) Math.max(preview.width, preview.height) / Math.min(preview.width, preview.height)
                : (double) Math.min(preview.width, preview.height) / Math.max(preview.width, preview.height);
        final double displayRatio = (double) display.y / display.x;
        // Example: a portrait display of 1080×1920 (ratio 1.778) with a 1440×1080 preview (1.333)
        // grows its width to round(1920 / 1.333) = 1440, giving 1440×1920. A 2400×1080 preview
        // (2.222) grows the height instead, giving 1080×2400.
        if (previewRatio > displayRatio) {
            return new Point(display.x, (int) Math.round(display.x * previewRatio));
        }
        return new Point((int) Math.round(display.y / previewRatio), display.y);
    }

    private void startCamera(final CameraAction onStarted) {
        // A new query for each start; subclasses fill it in setCameraQueryArguments before it
        // runs.
        final CameraQuery<?> query = CameraQueryProvider.createQuery();
        setCameraQueryArguments(query);
        final Camera opened;
        try {
            // On CameraException the error goes to the exception listeners, and startCamera
            // returns without assigning camera or calling onStarted.
            opened = query.execute();
        } catch (CameraException e) {
            fireException(e);
            return;
        }
        // Assigned before start completes, so getCamera and requestFrame already see the camera
        // while it is still starting.
        camera = opened;
        cameraListener = getCameraListener();
        opened.addCameraListener(cameraListener);
        final View surface = getPreviewSurface();
        // Any other kind of view is ignored, and no preview surface is set.
        if (surface instanceof TextureView) {
            opened.setPreviewSurface((TextureView) surface);
        } else if (surface instanceof SurfaceView) {
            opened.setPreviewSurface((SurfaceView) surface);
        }
        // The preview starts only on success, but onStarted receives the outcome either way, so a
        // failed start reaches it as false.
        opened.start(started -> {
            if (started) {
                opened.startPreview();
            }
            if (onStarted != null) {
                onStarted.execute(started);
            }
        });
    }

    private void stopCamera() {
        final Camera current = camera;
        // Cleared before stopping, so code that reads the field during the stop already sees no
        // camera.
        camera = null;
        if (current != null) {
            if (cameraListener != null) {
                current.removeCameraListener(cameraListener);
                cameraListener = null;
            }
            current.stop();
        }
    }

    // ----------------------------------------------------------------------------------------- //
    // Requirements and permissions
    // ----------------------------------------------------------------------------------------- //

    private boolean meetsHardwareRequirements() {
        // Stops at the first missing feature.
        final PackageManager packageManager = requireContext().getPackageManager();
        for (String feature : getHardwareRequirements()) {
            if (!packageManager.hasSystemFeature(feature)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasCapturePermissions() {
        final Context context = requireContext();
        for (String permission : getCapturePermissions()) {
            // A single permission that isn't granted is enough to fail.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showCapturePermissionDialog() {
        final CapturePermissionDialogListener listener = createCapturePermissionDialogListener();
        // The one-element array lets the click lambdas, written before create returns, reach the
        // dialog. It is filled right after create and before show, so every click sees it.
        final AlertDialog[] holder = new AlertDialog[1];
        // The dialog is not cancelable, so the user must pick a button. Only the positive button
        // asks the system again; the negative one just tells the listener.
        final AlertDialog dialog = createPermissionDialogBuilder()
                .setCancelable(false)
                .setPositiveButton(getCapturePermissionDialogPositiveButtonText(), (DialogInterface d, int which) -> {
                    listener.onClickCapturePermissionsAccepted(holder[0]);
                    // Set before requesting, so the next onResume doesn't ask a second time.
                    permissionsRequested = true;
                    requestPermissions(getCapturePermissions(), getCapturePermissionRequestCode());
                })
                .setNegativeButton(getCapturePermissionDialogNegativeButtonText(), (DialogInterface d, int which) ->
                        listener.onClickCapturePermissionsDenied(holder[0]))
                .create();
        holder[0] = dialog;
        dialog.setOnShowListener(shown -> listener.onCapturePermissionsShow(dialog));
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super has already seen every result; only this fragment's request code is handled below.
        if (requestCode != getCapturePermissionRequestCode()) {
            return;
        }
        // Re-checks the actual grants instead of reading grantResults, so a partial grant counts
        // as a denial.
        if (hasCapturePermissions()) {
            for (CapturePermissionListener listener : capturePermissionListeners.toArray(new CapturePermissionListener[0])) {
                listener.onCapturePermissionsGranted(this);
            }
            // The camera opens here only while resumed; otherwise the next onResume opens it,
            // because the permissions are now held.
            if (isResumed()) {
                startCamera(null);
            }
        } else {
            for (CapturePermissionListener listener : capturePermissionListeners.toArray(new CapturePermissionListener[0])) {
                listener.onCapturePermissionsDenied(this);
            }
            // Each denial shows the dialog again, and its positive button asks again, so this
            // repeats until the user grants the permissions or picks the negative button.
            showCapturePermissionDialog();
        }
    }

    // ----------------------------------------------------------------------------------------- //
    // Lifecycle
    // ----------------------------------------------------------------------------------------- //

    @Override
    public void onResume() {
        super.onResume();
        // Missing features stop here: the listeners are told, and neither the permissions nor the
        // camera are touched.
        if (!meetsHardwareRequirements()) {
            for (HardwareRequirementListener listener : hardwareRequirementListeners.toArray(new HardwareRequirementListener[0])) {
                listener.onHardwareRequirementsFailed(this);
            }
            return;
        }
        if (hasCapturePermissions()) {
            startCamera(null);
        } else if (!permissionsRequested) {
            permissionsRequested = true;
            requestPermissions(getCapturePermissions(), getCapturePermissionRequestCode());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after the base class has told its lifecycle listeners about the pause, so they
        // still see the open camera through getCamera.
        stopCamera();
    }
}

/*
 * Picks a camera index through the legacy android.hardware.Camera API and builds the camera for
 * it. execute uses the inherited preferAutoFocus to choose between a facing-only scan and a scan
 * that also opens each matching camera to check its focus modes. Both scans use the inherited
 * facing and return -1 when nothing matches. execute turns -1 into CameraNotFoundException;
 * otherwise it stores the index on the factory and lets the factory create the camera.
 */
package com.zenratro.camera.one;

import static com.zenratro.camera.Camera.LOG_TAG;

import android.hardware.Camera;

import com.zenratro.camera.AbstractCameraQuery;
import com.zenratro.camera.Camera.Facing;
import com.zenratro.camera.CameraException;
import com.zenratro.camera.CameraNotFoundException;
import com.zenratro.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CameraOneCameraQuery extends AbstractCameraQuery<CameraOneCamera> {

    /*
     * Private attributes
     */
    private static final List<String> nonAutoFocusModes =
            Arrays.asList(
                    Camera.Parameters.FOCUS_MODE_EDOF,
                    Camera.Parameters.FOCUS_MODE_INFINITY,
                    Camera.Parameters.FOCUS_MODE_FIXED
            );

    private final CameraOneCameraFactory cameraFactory;

    /*
     * Constructor.
     */
    public CameraOneCameraQuery(final CameraOneCameraFactory factory) {
        cameraFactory = factory;
    }

    /*
     * Internal.
     */
    private static boolean hasAutoFocusModesInList(final List<String> focusModes) {
        // A list counts as autofocus-capable if any entry is not EDOF, infinity or fixed. For
        // example, fixed plus auto returns true, infinity alone returns false, and an empty list
        // returns false.
        boolean hasAutoFocus = false;
        for (String focusMode : focusModes) {
            if (!nonAutoFocusModes.contains(focusMode)) {
                hasAutoFocus = true;
                break;
            }
        }
        return hasAutoFocus;
    }

    /**
     * Returns the lowest index with the wanted facing, or -1. Any facing other than FRONT,
     * including null, searches for back-facing cameras.
     */
    private int findCameraByFacing() {
        int cameraId;
        int facingId;

        int numberOfCameras = Camera.getNumberOfCameras();
        facingId = facing == Facing.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;

        Log.i(LOG_TAG, "Found %d cameras to search through.", numberOfCameras);

        cameraId = -1;

        for (int index = 0; index < numberOfCameras; index++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);

            if (cameraInfo.facing == facingId) {
                cameraId = index;
                break;
            }
        }

        return cameraId;
    }

    /**
     * Opens, queries and releases each camera with the wanted facing in turn, so this path is
     * slower and needs those cameras to be free. Example: with back cameras at 0 and 2 where only
     * 2 reports an autofocus mode, the result is 2; if neither did, it is 0.
     */
    private int findCameraByFacingAndAutofocusPreferred() {
        // Unboxing cannot fail here because execute only calls this when preferAutoFocus is
        // non-null and true.
        boolean preferAutofocus = preferAutoFocus;
        int cameraId;
        int facingId;

        facingId = facing == Facing.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;

        int numberOfCameras = Camera.getNumberOfCameras();

        List<Integer> idsFacing = new ArrayList<>();
        Log.i(LOG_TAG, "Found %d cameras to search through.", numberOfCameras);
        for (int index = 0; index < numberOfCameras; index++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);

            if (cameraInfo.facing == facingId) {
                idsFacing.add(index);
            }
        }

        List<Integer> idsFacingAndAutofocus = new ArrayList<>();
        for (Integer cid : idsFacing) {
            Camera camera;
            camera = Camera.open(cid);
            try {
                camera.reconnect();
            } catch (IOException e) {
                Log.e(LOG_TAG, e);
            }

            if (hasAutoFocusModesInList(camera.getParameters().getSupportedFocusModes())) {
                idsFacingAndAutofocus.add(cid);
            }
            // Releasing before the next open keeps at most one camera open during the scan.
            camera.release();
        }

        if (!idsFacingAndAutofocus.isEmpty() && preferAutofocus) {
            cameraId = idsFacingAndAutofocus.get(0);
        } else if (!idsFacing.isEmpty()) {
            cameraId = idsFacing.get(0);
        } else {
            cameraId = -1;
        }

        return cameraId;
    }

    /*
     * Public.
     */
    @Override
    public CameraOneCamera execute() throws CameraException {
        int cameraId;

        // A null preferAutoFocus counts as false, which selects the facing-only scan that opens no
        // camera.
        if (preferAutoFocus != null && preferAutoFocus) {
            Log.i(LOG_TAG, "Searching by facing and autofocus preferred.");
            cameraId = findCameraByFacingAndAutofocusPreferred();
        } else {
            Log.i(LOG_TAG, "Searching by facing.");
            cameraId = findCameraByFacing();
        }

        if (cameraId == -1)
            throw new CameraNotFoundException();

        Log.i(LOG_TAG, "Selected camera id %d.", cameraId);

        // create reads the stored id, so it must be set first; each execute overwrites the id on
        // the shared factory.
        cameraFactory.setCameraId(cameraId);

        return cameraFactory.create();
    }

}

/*
 * Builds CameraOneCamera instances for the camera index stored by setCameraId, passing along the
 * inherited picture and parameters-builder factories; set the id before calling create.
 */
package com.zenratro.camera.one;

import com.zenratro.camera.AbstractCameraFactory;

class CameraOneCameraFactory
        extends AbstractCameraFactory<CameraOneCamera, CameraOneParametersBuilderFactory> {

    /*
     * Attributes
     */
    private int cameraId;

    /*
     * Public
     */
    public void setCameraId(final int id) {
        cameraId = id;
    }

    @Override
    public CameraOneCamera create() {
        return new CameraOneCamera(
                cameraId, pictureFactory, parametersBuilderFactory);
    }

}

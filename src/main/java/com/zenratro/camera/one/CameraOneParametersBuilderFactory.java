/*
 * Creates parameter builders for the camera last passed to setCamera. Each builder reads that
 * camera's parameters when created, so setCamera must be called first.
 */
package com.zenratro.camera.one;

import com.zenratro.camera.parameter.ParametersBuilder;
import com.zenratro.camera.parameter.ParametersBuilderFactory;

class CameraOneParametersBuilderFactory
        implements ParametersBuilderFactory {

    /*
     * Private attributes
     */
    private CameraOneCamera camera;

    /*
     * Public
     */
    public void setCamera(final CameraOneCamera camera) {
        this.camera = camera;
    }

    @Override
    public ParametersBuilder create() {
        return new CameraOneParametersBuilder(camera);
    }

}

/*
 * Assembles the device camera query: a CameraOneCameraFactory given a PictureFactory and a
 * CameraOneParametersBuilderFactory, wrapped in a CameraOneCameraQuery. Each call builds new
 * objects, so two queries share no factory.
 */
package com.zenratro.camera.one;

import com.zenratro.camera.CameraQuery;
import com.zenratro.camera.picture.PictureFactory;

/**
 * Entry point to the cameras of the device, through the android.hardware.Camera API.
 */
public final class CameraOne {

    private CameraOne() {
    }

    public static CameraQuery<?> createQuery() {
        final CameraOneCameraFactory factory = new CameraOneCameraFactory();
        factory.setPictureFactory(new PictureFactory());
        factory.setParametersBuilderFactory(new CameraOneParametersBuilderFactory());
        return new CameraOneCameraQuery(factory);
    }
}

/*
 * Base for factories that build one Camera type: subclasses implement create and use the two
 * protected factories. pictureFactory starts as a new PictureFactory, while
 * parametersBuilderFactory stays null until its setter runs.
 */
package com.zenratro.camera;

import com.zenratro.camera.parameter.ParametersBuilderFactory;
import com.zenratro.camera.picture.PictureFactory;

/**
 * Creates cameras of one implementation, with the factories they need.
 */
public abstract class AbstractCameraFactory<C extends Camera, P extends ParametersBuilderFactory> {

    protected PictureFactory pictureFactory = new PictureFactory();
    protected P parametersBuilderFactory;

    public void setPictureFactory(final PictureFactory pictureFactory) {
        this.pictureFactory = pictureFactory;
    }

    public void setParametersBuilderFactory(final P parametersBuilderFactory) {
        this.parametersBuilderFactory = parametersBuilderFactory;
    }

    public abstract C create();
}

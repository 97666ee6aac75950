/*
 * Source of ParametersBuilder instances; CameraOneCamera asks it on every createParametersBuilder
 * call.
 */
package com.zenratro.camera.parameter;

public interface ParametersBuilderFactory {
    ParametersBuilder create();
}

/*
 * Fluent contract for changing camera settings. The setters return the builder for chaining, build
 * fits the collected values to what the camera supports, and apply sends the result, optionally
 * running a CameraAction afterwards. The getSelected methods report the resolutions that were
 * picked, so they are read after build.
 */
package com.zenratro.camera.parameter;

import com.zenratro.camera.CameraAction;
import com.zenratro.camera.MeteringArea;
import com.zenratro.camera.resolution.CaptureResolutionSelectionStrategy;
import com.zenratro.camera.resolution.PreviewResolutionSelectionStrategy;
import com.zenratro.camera.resolution.Resolution;

import java.util.List;

/**
 * Collects camera settings; {@link #build()} fits them to what the camera supports and
 * {@link #apply()} sends them to the camera.
 */
public interface ParametersBuilder {
    ParametersBuilder setAntiBandingMode(Parameter.AntiBandingMode antiBandingMode);

    ParametersBuilder setCaptureMode(Parameter.CaptureMode captureMode);

    ParametersBuilder setCaptureResolutionSelectionStrategy(CaptureResolutionSelectionStrategy strategy);

    ParametersBuilder setColorEffectMode(Parameter.ColorEffectMode colorEffectMode);

    ParametersBuilder setExposureCompensation(int exposureCompensation);

    ParametersBuilder setFlashMode(Parameter.FlashMode flashMode);

    /**
     * In AbstractParametersBuilder, choosing a single mode drops any list set earlier.
     */
    ParametersBuilder setFocusMode(Parameter.FocusMode focusMode);

    /**
     * The focus modes in order of preference; the first one supported is used.
     */
    ParametersBuilder setFocusMode(List<Parameter.FocusMode> focusModes);

    ParametersBuilder setJpegQualityLevel(int jpegQualityLevel);

    /**
     * Despite the name, AbstractParametersBuilder adds each area to a list instead of replacing
     * the previous one.
     */
    ParametersBuilder setMeteringArea(MeteringArea meteringArea);

    ParametersBuilder setPreferredCaptureResolution(Resolution resolution);

    ParametersBuilder setPreferredPreviewResolution(Resolution resolution);

    ParametersBuilder setPreviewResolutionSelectionStrategy(PreviewResolutionSelectionStrategy strategy);

    ParametersBuilder setSceneMode(Parameter.SceneMode sceneMode);

    ParametersBuilder setWhiteBalanceMode(Parameter.WhiteBalanceMode whiteBalanceMode);

    ParametersBuilder setZoomLevel(int zoomLevel);

    /**
     * Returns the builder so that apply can follow in the same chain, as in
     * createParametersBuilder().setZoomLevel(2).build().apply().
     */
    ParametersBuilder build();

    void apply();

    /**
     * Same as apply, but also runs the given action.
     */
    void apply(CameraAction onSuccess);

    Resolution getSelectedPictureResolution();

    Resolution getSelectedPreviewResolution();

    Resolution getSelectedVideoResolution();
}

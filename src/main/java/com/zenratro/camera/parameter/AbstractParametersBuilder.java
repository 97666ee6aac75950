/*
 * Base for the camera-specific builders. Each setter only records its argument in a protected
 * field and returns this, so calls chain, and the subclass's build reads the fields. Nothing is
 * checked or sent to the camera here, and no setter rejects null. The Integer fields stay null
 * until their int setter is called, which lets build tell an unset value from zero.
 */
package com.zenratro.camera.parameter;

import com.zenratro.camera.MeteringArea;
import com.zenratro.camera.resolution.CaptureResolutionSelectionStrategy;
import com.zenratro.camera.resolution.PreviewResolutionSelectionStrategy;
import com.zenratro.camera.resolution.Resolution;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the requested settings for the implementation's {@link #build()}. A setting left null is
 * not changed.
 */
public abstract class AbstractParametersBuilder implements ParametersBuilder {

    protected Parameter.AntiBandingMode antiBandingMode;
    /**
     * The only setting with a default, PICTURE; setCaptureMode(null) replaces it with null.
     */
    protected Parameter.CaptureMode captureMode = Parameter.CaptureMode.PICTURE;
    protected CaptureResolutionSelectionStrategy captureResolutionSelectionStrategy;
    protected Parameter.ColorEffectMode colorEffectMode;
    protected Integer exposureCompensation;
    protected Parameter.FlashMode flashMode;
    protected Parameter.FocusMode focusMode;
    /**
     * Ordered fallback list for focus. setFocusMode(FocusMode) empties it and setFocusMode(List)
     * replaces it, so the single mode and the list are set by separate calls.
     */
    protected final List<Parameter.FocusMode> focusModes = new ArrayList<>();
    protected Integer jpegQualityLevel;
    /**
     * Metering areas accumulate: each setMeteringArea call appends and nothing here removes one,
     * so a reused builder keeps its earlier areas.
     */
    protected final List<MeteringArea> meteringAreas = new ArrayList<>();
    protected Resolution preferredCaptureResolution;
    protected Resolution preferredPreviewResolution;
    protected PreviewResolutionSelectionStrategy previewResolutionSelectionStrategy;
    protected Parameter.SceneMode sceneMode;
    protected Parameter.WhiteBalanceMode whiteBalanceMode;
    protected Integer zoomLevel;

    @Override
    public ParametersBuilder setAntiBandingMode(final Parameter.AntiBandingMode antiBandingMode) {
        this.antiBandingMode = antiBandingMode;
        return this;
    }

    @Override
    public ParametersBuilder setCaptureMode(final Parameter.CaptureMode captureMode) {
        this.captureMode = captureMode;
        return this;
    }

    @Override
    public ParametersBuilder setCaptureResolutionSelectionStrategy(final CaptureResolutionSelectionStrategy strategy) {
        this.captureResolutionSelectionStrategy = strategy;
        return this;
    }

    @Override
    public ParametersBuilder setColorEffectMode(final Parameter.ColorEffectMode colorEffectMode) {
        this.colorEffectMode = colorEffectMode;
        return this;
    }

    @Override
    public ParametersBuilder setExposureCompensation(final int exposureCompensation) {
        // Stored without any range check; a negative value is kept as given.
        this.exposureCompensation = exposureCompensation;
        return this;
    }

    @Override
    public ParametersBuilder setFlashMode(final Parameter.FlashMode flashMode) {
        this.flashMode = flashMode;
        return this;
    }

    @Override
    public ParametersBuilder setFocusMode(final Parameter.FocusMode focusMode) {
        this.focusMode = focusMode;
        // Clearing the list leaves the single mode as the only focus request. The list version
        // called afterwards refills the list but leaves focusMode as it was.
        this.focusModes.clear();
        return this;
    }

    @Override
    public ParametersBuilder setFocusMode(final List<Parameter.FocusMode> focusModes) {
        this.focusModes.clear();
        // The elements are copied into the builder's own list, so later changes to the caller's
        // list have no effect. A null list throws NullPointerException from addAll.
        this.focusModes.addAll(focusModes);
        return this;
    }

    @Override
    public ParametersBuilder setJpegQualityLevel(final int jpegQualityLevel) {
        // Stored without any range check, like exposureCompensation and zoomLevel.
        this.jpegQualityLevel = jpegQualityLevel;
        return this;
    }

    @Override
    public ParametersBuilder setMeteringArea(final MeteringArea meteringArea) {
        // Appends rather than replaces, despite the setter name.
        this.meteringAreas.add(meteringArea);
        return this;
    }

    @Override
    public ParametersBuilder setPreferredCaptureResolution(final Resolution resolution) {
        this.preferredCaptureResolution = resolution;
        return this;
    }

    @Override
    public ParametersBuilder setPreferredPreviewResolution(final Resolution resolution) {
        this.preferredPreviewResolution = resolution;
        return this;
    }

    @Override
    public ParametersBuilder setPreviewResolutionSelectionStrategy(final PreviewResolutionSelectionStrategy strategy) {
        this.previewResolutionSelectionStrategy = strategy;
        return this;
    }

    @Override
    public ParametersBuilder setSceneMode(final Parameter.SceneMode sceneMode) {
        this.sceneMode = sceneMode;
        return this;
    }

    @Override
    public ParametersBuilder setWhiteBalanceMode(final Parameter.WhiteBalanceMode whiteBalanceMode) {
        this.whiteBalanceMode = whiteBalanceMode;
        return this;
    }

    @Override
    public ParametersBuilder setZoomLevel(final int zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }
}

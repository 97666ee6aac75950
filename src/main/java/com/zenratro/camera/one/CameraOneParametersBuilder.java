/*
 * Turns the settings held in the inherited AbstractParametersBuilder fields into a legacy
 * Camera.Parameters object taken from the camera in the constructor. build runs one apply step per
 * setting in a fixed order. Mode settings are translated to platform strings by
 * CameraOneParameterNameTranslator and checked against the device's supported lists, and numeric
 * settings are checked against device or fixed bounds; an unsupported value is logged and skipped.
 * Nothing reaches the hardware until apply or apply(onSuccess) hands the object back to the
 * camera, so build must run before apply. The getters read the same object.
 */
package com.zenratro.camera.one;

import static com.zenratro.camera.Camera.LOG_TAG;

import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;

import com.zenratro.camera.CameraAction;
import com.zenratro.camera.MeteringArea;
import com.zenratro.camera.parameter.AbstractParametersBuilder;
import com.zenratro.camera.parameter.Parameter;
import com.zenratro.camera.parameter.ParameterNameTranslator;
import com.zenratro.camera.parameter.ParametersBuilder;
import com.zenratro.camera.resolution.Resolution;
import com.zenratro.log.Log;
import com.zenratro.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class CameraOneParametersBuilder extends AbstractParametersBuilder {

    /*
     * Private attributes
     */
    private static final String PARAMETER_NAME_CANNOT_BE_NULL = "parameterName cannot be null";
    private static final String PARAMETER_LIST_CANNOT_BE_NULL = "parameterNames cannot be null";

    private final CameraOneCamera camera;
    /**
     * The single object every apply step edits and every getter reads; only apply sends it to the
     * device.
     */
    private final Camera.Parameters parameters;
    /**
     * Maps the inherited enum values to the string names the legacy API expects; each mode step
     * casts its result to String.
     */
    private final ParameterNameTranslator parameterNameTranslator =
            new CameraOneParameterNameTranslator();

    /*
     * Constructor.
     */
    public CameraOneParametersBuilder(final CameraOneCamera camera) {
        this.camera = camera;
        parameters = camera.getParameters();
    }

    /*
     * Internal.
     */
    private boolean hasSupportedParameters(final List<String> parameterNames) {
        // Null and empty both mean the device offers no choice, which the apply steps log as a
        // warning instead of attempting a match.
        return parameterNames != null && !parameterNames.isEmpty();
    }

    private boolean isSupportedParameterName(final String parameterName,
                                             final List<String> parameterNames) {
        // A null name throws IllegalArgumentException instead of returning false, so a null
        // translator result makes build fail rather than skip that setting.
        if (parameterName == null) {
            throw new IllegalArgumentException(PARAMETER_NAME_CANNOT_BE_NULL);
        }

        if (parameterNames == null) {
            throw new IllegalArgumentException(PARAMETER_LIST_CANNOT_BE_NULL);
        }

        // Exact, case-sensitive string match against the device list.
        return parameterNames.contains(parameterName);
    }

    private boolean isSupportedResolution(final Resolution resolution,
                                          final List<Resolution> resolutionList) {
        // Any null or empty input counts as unsupported. Matching compares only width and height,
        // so a selected 1280x720 is accepted when the list holds any 1280x720 entry.
        if (resolution == null || resolutionList == null || resolutionList.isEmpty())
            return false;

        boolean isSupported = false;

        for (Resolution r : resolutionList) {
            if (r.width == resolution.width && r.height == resolution.height) {
                isSupported = true;
                break;
            }
        }
        return isSupported;
    }

    /**
     * Acts only when an anti-banding mode was requested. A null or empty device list gives a
     * warning and a mode outside the list gives an error log; in both cases the camera's current
     * value is left as it is.
     */
    private void applyAntiBandingModeIfNotNull() {
        if (antiBandingMode != null) {
            List<String> supportedParameters = parameters.getSupportedAntibanding();

            String selectedParameter =
                    (String) parameterNameTranslator.translate(antiBandingMode);

            if (hasSupportedParameters(supportedParameters)) {
                Log.i(LOG_TAG, "Available anti banding modes: [%s].",
                        StringUtil.convertToString(supportedParameters));

                if (isSupportedParameterName(selectedParameter, supportedParameters)) {
                    parameters.setAntibanding(selectedParameter);
                    Log.i(LOG_TAG, "Anti banding mode set to: \"%s\".", selectedParameter);
                } else {
                    Log.e(LOG_TAG, "Parameter \"%s\" is not a supported value.",
                            selectedParameter);
                }
            } else {
                Log.w(LOG_TAG, "No anti banding modes available.");
            }
        }
    }

    /**
     * Uses the same check-then-set pattern as the anti-banding step, but logs the device list
     * before testing it for emptiness.
     */
    private void applyColorEffectModeIfNotNull() {
        if (colorEffectMode != null) {
            List<String> supportedParameters = parameters.getSupportedColorEffects();

            String selectedParameter =
                    (String) parameterNameTranslator.translate(colorEffectMode);

            Log.i(LOG_TAG, "Available color effect modes: %s.", StringUtil.convertToString(supportedParameters));

            if (hasSupportedParameters(supportedParameters)) {
                if (isSupportedParameterName(selectedParameter, supportedParameters)) {
                    parameters.setColorEffect(selectedParameter);
                    Log.i(LOG_TAG, "Color effect mode set to: \"%s\".", selectedParameter);
                } else {
                    Log.e(LOG_TAG, "Parameter \"%s\" is not a supported value.",
                            selectedParameter);
                }
            } else {
                Log.w(LOG_TAG, "No color effect modes available.");
            }
        }
    }

    /**
     * Bounds come from the device and are inclusive. With a range of -12 to 12, a request of 12 is
     * set, while 13 or -13 only logs a warning. A device reporting 0 for both bounds therefore
     * accepts only 0.
     */
    private void applyExposureCompensation() {
        if (exposureCompensation != null) {
            int minimumExposureCompensation = parameters.getMinExposureCompensation();

            if (exposureCompensation >= minimumExposureCompensation) {
                int maximumExposureCompensation = parameters.getMaxExposureCompensation();

                if (exposureCompensation <= maximumExposureCompensation) {
                    parameters.setExposureCompensation(exposureCompensation);
                    Log.i(LOG_TAG, "Exposure compensation level set to: %d.",
                            exposureCompensation);
                } else {
                    Log.w(LOG_TAG, "Exposure compensation level (%d) is larger than " +
                            "the maximum level (%d)",
                            exposureCompensation, maximumExposureCompensation);
                }
            } else {
                Log.w(LOG_TAG, "Exposure compensation level (%d) is smaller than " +
                        "the minimum level (%d)",
                        exposureCompensation, minimumExposureCompensation);
            }
        }
    }

    /**
     * Flash uses the same check-then-set pattern; if the device's flash mode list is null or
     * empty, any requested flash mode is only logged as unavailable.
     */
    private void applyFlashModeIfNotNull() {
        if (flashMode != null) {
            List<String> supportedParameters = parameters.getSupportedFlashModes();

            String selectedParameter =
                    (String) parameterNameTranslator.translate(flashMode);

            Log.i(LOG_TAG, "Available flash modes: %s.",
                    StringUtil.convertToString(supportedParameters));

            if (hasSupportedParameters(supportedParameters)) {
                if (isSupportedParameterName(selectedParameter, supportedParameters)) {
                    parameters.setFlashMode(selectedParameter);
                    Log.i(LOG_TAG, "Flash mode set to: \"%s\".", selectedParameter);
                } else {
                    Log.e(LOG_TAG, "Parameter \"%s\" is not a supported value.",
                            selectedParameter);
                }
            } else {
                Log.w(LOG_TAG, "No flash modes available.");
            }
        }
    }

    /**
     * Runs even when no single focus mode is set. A non-empty focusModes priority list overrides
     * focusMode, which is used only when that list is empty. focusModes is read without a null
     * check, so it must never be null.
     */
    private void applyFocusModeIfNotNull() {
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();

        if (hasSupportedParameters(supportedFocusModes)) {
            Log.i(LOG_TAG, "Available focus modes: %s.",
                    StringUtil.convertToString(supportedFocusModes));
            if (focusModes.isEmpty()) {
                if (focusMode != null) {
                    String parameterNameTranslation =
                            (String) parameterNameTranslator.translate(focusMode);

                    if (isSupportedParameterName(parameterNameTranslation, supportedFocusModes)) {
                        parameters.setFocusMode(parameterNameTranslation);
                        Log.i(LOG_TAG, "Focus mode set to: \"%s\".", parameterNameTranslation);
                    } else {
                        Log.e(LOG_TAG, "Parameter \"%s\" is not a supported value.",
                                parameterNameTranslation);
                    }
                }
            } else {
                boolean focusModeSet = false;
                Iterator<Parameter.FocusMode> iterator = focusModes.iterator();
                // Stops at the first entry whose translation the device supports. For example, in
                // a list of three where only the second is supported, the first logs an error, the
                // second is set and the third is never examined. If none match, the focus mode
                // stays unchanged.
                while (!focusModeSet && iterator.hasNext()) {
                    Parameter.FocusMode fm = iterator.next();
                    String parameterNameTranslation =
                            (String) parameterNameTranslator.translate(fm);

                    if (isSupportedParameterName(parameterNameTranslation, supportedFocusModes)) {
                        parameters.setFocusMode(parameterNameTranslation);
                        Log.i(LOG_TAG, "Focus mode set to: \"%s\".", parameterNameTranslation);
                        focusModeSet = true;
                    } else {
                        Log.e(LOG_TAG, "Parameter \"%s\" is not a supported value.",
                                parameterNameTranslation);
                        Log.e(LOG_TAG, "Available focus modes: %s.",
                                StringUtil.convertToString(supportedFocusModes));
                    }
                }
            }
        } else {
            Log.w(LOG_TAG, "No focus modes available.");
        }
    }

    /**
     * The range 0 to 100 is inclusive: 0 and 100 are set, while -1 or 101 only logs an error and
     * keeps the device's current quality.
     */
    private void applyJpegQualityLevel() {
        if (jpegQualityLevel != null) {
            if (jpegQualityLevel < 0 || jpegQualityLevel > 100) {
                Log.e(LOG_TAG, "JPEG Quality level is out of range (%d), " +
                        "it must be between 0 and 100.", jpegQualityLevel);
            } else {
                parameters.setJpegQuality(jpegQualityLevel);
            }
        }
    }

    /**
     * Does nothing for a null or empty list. Areas beyond the device limit are dropped from the
     * end; for example, 5 requested with a limit of 3 keeps the first 3.
     */
    private void applyMeteringAreas() {
        if (meteringAreas != null && !meteringAreas.isEmpty()) {
            int maxNumMeteringAreas = parameters.getMaxNumMeteringAreas();
            int numMeteringAreas = meteringAreas.size();

            // A limit of 0 or below is treated as no area metering, so no areas are set.
            if (maxNumMeteringAreas > 0) {
                int meteringAreasSize = (numMeteringAreas > maxNumMeteringAreas)
                        ? maxNumMeteringAreas
                        : numMeteringAreas;
                if (numMeteringAreas > maxNumMeteringAreas) {
                    Log.w(LOG_TAG, "There are more metering areas (%d) declared than " +
                            "supported (%d), %d will be set.",
                            numMeteringAreas, maxNumMeteringAreas, meteringAreasSize);
                }

                List<Camera.Area> parameterAreas = new ArrayList<>();
                for (int index = 0; index < meteringAreasSize; ++index) {
                    MeteringArea ma = meteringAreas.get(index);
                    // MeteringArea stores an origin plus a size, while Rect takes left, top,
                    // right, bottom, so x=-100, y=-50, width=200, height=100 becomes Rect(-100,
                    // -50, 100, 50). No clamping happens here, so areas must already lie in the
                    // camera's coordinate space.
                    Rect meteringRect = new Rect(
                            ma.x, ma.y, ma.x + ma.width, ma.y + ma.height);
                    parameterAreas.add(new Camera.Area(meteringRect, ma.weight));
                }

                parameters.setMeteringAreas(parameterAreas);
            } else {
                Log.w(LOG_TAG, "Metering areas are not supported.");
            }
        }
    }

    /**
     * Chooses the picture size. In PICTURE mode the candidates are the supported picture sizes.
     * Any other capture mode, including null, uses only sizes found in both the picture and the
     * video lists. When that candidate list is empty, the supported preview sizes are used
     * instead.
     */
    private void applyPreferredCaptureResolutionIfNotNull() {
        if (preferredCaptureResolution != null) {
            List<Resolution> previewResolutions =
                    createResolutionList(parameters.getSupportedPreviewSizes());

            List<Resolution> captureResolutions;

            if (captureMode == Parameter.CaptureMode.PICTURE) {
                captureResolutions =
                        createResolutionList(parameters.getSupportedPictureSizes());
            } else {
                // Example: picture sizes 4000x3000 and 1920x1080 with video sizes 1920x1080 and
                // 1280x720 leave only 1920x1080.
                captureResolutions = findIntersection(
                        createResolutionList(parameters.getSupportedPictureSizes()),
                        createResolutionList(parameters.getSupportedVideoSizes())
                );
            }

            if (captureResolutions.isEmpty()) {
                Log.w(LOG_TAG, "Capture resolution list empty, fallback " +
                        "to preview resolution list.");
            } else {
                // The variable is reused: from here on it holds the capture candidates, or the
                // preview list when there were none.
                previewResolutions = captureResolutions;
            }

            Log.i(LOG_TAG, "Available capture resolution list: %s",
                    resolutionListToString(previewResolutions));

            // The strategy may return null or a size outside the list, so its result is checked
            // again before it is applied.
            Resolution selectedCaptureResolution = captureResolutionSelectionStrategy
                    .select(previewResolutions, preferredCaptureResolution);

            if (isSupportedResolution(selectedCaptureResolution, previewResolutions)) {
                parameters.setPictureSize(
                        selectedCaptureResolution.width,
                        selectedCaptureResolution.height
                );
                Log.i(LOG_TAG, "Capture resolution set to %dx%d",
                        selectedCaptureResolution.width, selectedCaptureResolution.height);
            } else if (selectedCaptureResolution == null) {
                Log.w(LOG_TAG, "No capture resolution selected.");
            } else {
                // Dereferences the selection, which is not null on this branch.
                Log.w(LOG_TAG, "Capture resolution %dx%d is not supported.",
                        selectedCaptureResolution.width, selectedCaptureResolution.height);
            }
        }
    }

    /**
     * Same selection and validation as the capture step, but the candidates are always the
     * supported preview sizes and the result goes to setPreviewSize.
     */
    private void applyPreferredPreviewResolutionIfNotNull() {
        if (preferredPreviewResolution != null) {
            List<Resolution> resolutions =
                    createResolutionList(parameters.getSupportedPreviewSizes());

            Log.i(LOG_TAG, "Available preview resolution list: %s",
                    resolutionListToString(resolutions));

            Resolution selectedPreviewResolution = previewResolutionSelectionStrategy
                    .select(resolutions, preferredPreviewResolution);

            if (isSupportedResolution(selectedPreviewResolution, resolutions)) {
                parameters.setPreviewSize(
                        selectedPreviewResolution.width,
                        selectedPreviewResolution.height
                );
                Log.i(LOG_TAG, "Preview resolution set to %dx%d",
                        selectedPreviewResolution.width, selectedPreviewResolution.height);
            } else if (selectedPreviewResolution == null) {
                Log.w(LOG_TAG, "No preview resolution selected.");
            } else {
                Log.w(LOG_TAG, "Preview resolution %dx%d is not supported.",
                        selectedPreviewResolution.width, selectedPreviewResolution.height);
            }
        }
    }

    /**
     * Keeps set1's order and any duplicates in it. Membership uses List.contains, so the result
     * depends on Resolution's equals. Example: [A, B, C] with [C, A] gives [A, C].
     */
    private List<Resolution> findIntersection(final List<Resolution> set1, final List<Resolution> set2) {
        List<Resolution> intersection = new ArrayList<>();

        for (Resolution r : set1) {
            if (set2.contains(r))
                intersection.add(r);
        }

        return intersection;
    }

    private void applySceneModeIfNotNull() {
        if (sceneMode != null) {
            List<String> supportedParameters = parameters.getSupportedSceneModes();

            Log.i(LOG_TAG, "Available scene modes: %s.",
                    StringUtil.convertToString(supportedParameters));

            String selectedParameter =
                    (String) parameterNameTranslator.translate(sceneMode);

            if (hasSupportedParameters(supportedParameters)) {
                if (isSupportedParameterName(selectedParameter, supportedParameters)) {
                    parameters.setSceneMode(selectedParameter);
                    Log.i(LOG_TAG, "Scene mode set to: \"%s\".", selectedParameter);
                } else {
                    Log.e(LOG_TAG, "Parameter \"%s\" is not a supported value.",
                            selectedParameter);
                }
            } else {
                Log.w(LOG_TAG, "No scene modes available.");
            }
        }
    }

    /**
     * White balance uses the same check-then-set pattern as scene mode: the requested mode is
     * translated, then looked up in the device list.
     */
    private void applyWhiteBalanceModeIfNotNull() {
        if (whiteBalanceMode != null) {
            List<String> supportedParameters = parameters.getSupportedWhiteBalance();

            Log.i(LOG_TAG, "Available white balance modes: %s.",
                    StringUtil.convertToString(supportedParameters));

            String selectedParameter =
                    (String) parameterNameTranslator.translate(whiteBalanceMode);

            if (hasSupportedParameters(supportedParameters)) {
                if (isSupportedParameterName(selectedParameter, supportedParameters)) {
                    parameters.setWhiteBalance(selectedParameter);
                    Log.i(LOG_TAG, "White balance mode set to: \"%s\".", selectedParameter);
                } else {
                    Log.e(LOG_TAG, "Parameter \"%s\" is not a supported value.",
                            selectedParameter);
                }
            } else {
                Log.w(LOG_TAG, "No white balance modes available.");
            }
        }
    }

    /**
     * A maximum of 0 means the device has no zoom, so any request, even 0, only logs an error.
     * Otherwise the range 0 to maxZoom is inclusive; for example, with maxZoom 30, 30 is set and
     * 31 is rejected.
     */
    private void applyZoomLevel() {
        if (zoomLevel != null) {
            int maxZoom = parameters.getMaxZoom();

            if (maxZoom == 0) {
                Log.e(LOG_TAG, "Zoom not supported on this device.");
                return;
            }

            if (zoomLevel < 0 || zoomLevel > maxZoom) {
                Log.e(LOG_TAG, "Zoom level is out of range (%d), it must be between 0 and %d.",
                        zoomLevel, maxZoom);
            } else {
                Log.i(LOG_TAG, "Setting zoom level to %d", zoomLevel);
                parameters.setZoom(zoomLevel);
            }
        }
    }


    private String resolutionListToString(List<Resolution> resolutions) {
        return StringUtil.convertToString(resolutionListToStringArray(resolutions));
    }

    /**
     * Formats each entry as width x height with Locale.ROOT so the digits do not depend on the
     * device locale; for example, 640 by 480 becomes 640x480.
     */
    private String[] resolutionListToStringArray(final List<Resolution> resolutions) {
        int resolutionCount = 0;

        if (resolutions != null)
            resolutionCount = resolutions.size();

        int index = 0;
        String[] resolutionStringArray = new String[resolutionCount];
        for (Resolution resolution : resolutions) {
            resolutionStringArray[index] = String.format(Locale.ROOT,
                    "%dx%d",
                    resolution.width,
                    resolution.height
            );
            index++;
        }

        return resolutionStringArray;
    }

    private String flattenParameters() {
        String flattenedParameters = parameters.flatten();
        String[] parameterSegments = flattenedParameters.split(";");
        return TextUtils.join("\n", parameterSegments);
    }

    /**
     * Converts the platform Camera.Size list into Resolution values, so the selection strategies
     * and comparisons all work on one type.
     */
    private List<Resolution> createResolutionList(final List<Camera.Size> resolutions) {
        return Resolution.convert(resolutions);
    }

    /*
     * Public.
     */

    @Override
    public void apply() {
        // Sends the edited object to the device. Calling this before build sends the parameters as
        // they were read, without the requested changes.
        camera.setParameters(parameters);
    }

    @Override
    public void apply(final CameraAction onSuccess) {
        // Same as apply, but passes onSuccess through to the camera's setParameters.
        camera.setParameters(parameters, onSuccess);
    }

    /**
     * Applies every setting to the local object in this fixed order, then only logs FPS
     * information, and returns this so apply can be chained. Each step leaves its value unchanged
     * when the request is unsupported, so a partial result is still returned.
     */
    @Override
    public ParametersBuilder build() {
        applyAntiBandingModeIfNotNull();
        applyColorEffectModeIfNotNull();
        applyExposureCompensation();
        applyFlashModeIfNotNull();
        applyFocusModeIfNotNull();
        applyJpegQualityLevel();
        applyMeteringAreas();
        applyPreferredCaptureResolutionIfNotNull();
        applyPreferredPreviewResolutionIfNotNull();
        applySceneModeIfNotNull();
        applyWhiteBalanceModeIfNotNull();
        applyZoomLevel();

        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();

        // lastIndex keeps the separator off the final entry, so two ranges give [a, b], [c, d]. An
        // empty list leaves the string empty.
        int lastIndex = fpsRanges.size() - 1;

        String fpsRangeString = "";
        int index = 0;
        for (int[] range : fpsRanges) {
            fpsRangeString += String.format("[%d, %d]", range[0], range[1]);
            if (index != lastIndex) {
                fpsRangeString += ", ";
            }
            index++;
        }
        Log.i(LOG_TAG, "Supported preview FPS ranges: [%s]", fpsRangeString);

        // getPreviewFpsRange fills this two-element array in place, with the minimum first and the
        // maximum second.
        int[] fpsRange = new int[2];
        parameters.getPreviewFpsRange(fpsRange);

        Log.i(LOG_TAG, "Preview FPS range: min: %d, max: %d",
                fpsRange[0], fpsRange[1]);

        Log.i(LOG_TAG, "Supported preview frame rates: %s",
                parameters.getSupportedPreviewFrameRates());

        Log.i(LOG_TAG, "Preview Frame rates %s", parameters.getPreviewFrameRate());

        return this;
    }

    @Override
    public Resolution getSelectedPictureResolution() {
        // Reads the picture size now in the object, which reflects the capture step once build has
        // run.
        return Resolution.from(parameters.getPictureSize());
    }

    @Override
    public Resolution getSelectedPreviewResolution() {
        return Resolution.from(parameters.getPreviewSize());
    }

    /**
     * Reports the picture size, so this returns the same value as getSelectedPictureResolution.
     */
    @Override
    public Resolution getSelectedVideoResolution() {
        return Resolution.from(parameters.getPictureSize());
    }

}

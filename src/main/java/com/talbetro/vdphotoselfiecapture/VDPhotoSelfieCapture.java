package com.talbetro.vdphotoselfiecapture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talbetro.vdphotoselfiecapture.activities.LandscapeSelfieActivity;
import com.talbetro.vdphotoselfiecapture.activities.PortraitSelfieActivity;
import com.talbetro.vdphotoselfiecapture.activities.SelfieTutorialActivity;
import com.talbetro.vdphotoselfiecapture.config.VDPhotoSelfieConfiguration;
import com.zenratro.activity.DasActivity;
import com.zenratro.config.Configuration;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.di.CommonLibraryDepInjector;
import com.zenratro.lifecycle.ZenratroPackageBroadcastHelper;
import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;
import com.zenratro.logger.VDLoggerException;
import com.zenratro.logger.android.AndroidLoggerFactory;
import com.zenratro.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is the start point of the library. The module that wants to use the library has to call
 * the static method start and assign an implementation of IVDPhotoSelfieCapture.
 * Optionally, for loading custom configuration parameters, a set of key-value pairs (configurations) can be
 * passed. For knowing which parameters can be configured you should call getConfigurationKeys method.
 *
 * When start method is called a flag is activated and, while the session is running, no new session
 * is started.
 *
 * Also this class registers a BroadcastReceiver to control the events produced inside the
 * library activities.
 *
 * Also it launches the Tutorial activity before the capture when the configuration asks for it.
 *
 * As result, the method VDPhotoSelfieFinished is called returning a boolean value that indicates if
 * the process finished successfully.
 */
@SuppressWarnings("WeakerAccess")
public final class VDPhotoSelfieCapture{

    /**
     * Tag used for every error logged by this class.
     */
    private static final String TAG = VDPhotoSelfieCapture.class.getSimpleName();

    /**
     * Messages for the NullPointerExceptions thrown when a required argument is null.
     */
    private static final String EXCEPTION_CONTEXT_NOT_NULL = "Context must not be null";
    private static final String EXCEPTION_DELEGATE_NOT_NULL = "Delegate must not be null";

    /**
     * BroadcastReceiver's filters
     */
    public static final String FORCE_STOP = "com.talbetro.selfieCapture.forceStop";
    /**
     * Actions the receiver is registered for; FORCE_STOP is listed first so a stop request also
     * reaches the library's own receiver.
     */
    private static final List<String> RECEIVER_LIST = Arrays.asList(
            FORCE_STOP,
            "com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished",
            "com.talbetro.selfieCapture.selfieActivity.repeated",
            "com.talbetro.selfieCapture.selfieActivity.frameCaptured",
            "com.talbetro.selfieCapture.selfieActivity.photoCaptured",
            "com.talbetro.selfieCapture.selfieActivity.challengeRepeated",
            "com.talbetro.selfieCapture.selfieActivity.challengeCaptured",
            "com.talbetro.selfieCapture.selfieActivity.finished");

    /**
     * Strings passed to VDLogger; LOG_TAG_FINISH_SDK takes LOG_TAG_TRUE or LOG_TAG_FALSE as its %s
     * argument.
     */
    public static final String LOG_TAG_TRUE = "True";
    public static final String LOG_TAG_FALSE = "False";
    public static final String LOG_TAG_STOP_SDK = "Stopping SDK";
    public static final String LOG_TAG_REPEAT = "repeat";
    public static final String LOG_TAG_ON_BACK_PRESSED = "ON_BACK_PRESSED";
    public static final String LOG_TAG_FINISH_SDK = "Successfully: %s";

    /**
     * Delegate that receives the results of the SDK
     */
    static IVDPhotoSelfieCapture mDelegate = null;

    /**
     * Next challenge to be evaluated
     */
    private static String nextToken = null;

    /**
     * Guards the session: set by start, cleared by finishSdk, so only one session runs at a time.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * A reference to the BroadcastReceiver
     */
    private static BroadcastReceiver receiver = null;

    // Private constructor to be a static class
    private VDPhotoSelfieCapture() { }

    /**
     * Ends the session once; a second call finds the flag already false and does nothing, so the
     * delegate is notified only once per session.
     */
    static void finishSdk(Context context, boolean result) {
        if (started.getAndSet(false)) {
            // Unregistered before notifying so no further broadcasts reach a delegate that has
            // been told the session ended.
            unregisterReceivers(context);

            VDLogger.log(Logger.Tag.FINISH_SDK, LOG_TAG_FINISH_SDK, result ? LOG_TAG_TRUE : LOG_TAG_FALSE);
            VDLogger.endSession(result);

            // The delegate is cleared before it is notified
            IVDPhotoSelfieCapture delegate = mDelegate;
            // Cleared first so that a delegate which calls start from inside VDPhotoSelfieFinished
            // keeps the new delegate it set.
            resetVariables();
            delegate.VDPhotoSelfieFinished(result);
        }
    }

    /**
     * Gets all the configuration keys supported by the library.
     * @return ArrayList with the supported keys
     */
    public static ArrayList<String> getConfigurationKeys(@NonNull final Context context) {
        // Explicit check because the annotation alone does not stop a null from Java callers.
        if (context == null) {
            throw new NullPointerException(EXCEPTION_CONTEXT_NOT_NULL);
        }

        // Keys come from a fresh configuration built from the resources, so no session is needed.
        return new VDPhotoSelfieConfiguration(context.getResources()).getKeys();
    }

    /**
     * Gets the next challenge to be evaluated
     * @return Next challenge to be evaluated
     */
    public static String getNextChallenge(){
        // Null until updateChallenge is called in the current session; start resets it.
        return nextToken;
    }

    /**
     * Gets the current version of the library.
     * @return the current library version
     */
    public static String getVersion(){
        return "3.17.3";
    }

    /**
     * Returns if the SDK is already running. In other words, if it has started and hasn't finished nor stopped.
     * @return Boolean indicating the status
     */
    public static boolean isStarted() {
        return started.get();
    }

    /* package */ static void processChallengeAndDelegate(String videoPath, String challenge){
        // The video file is deleted in the finally block whether or not delivery succeeds; a
        // missing file delivers nothing.
        File video = new File(videoPath);

        try{
        if (video.exists()) {

            byte[] fileData = Util.fileToByteArray(video);
            ByteArrayInputStream inputData = new ByteArrayInputStream(fileData);
            // Both the deprecated stream form and the byte-array form are called, so a delegate
            // receives each video twice.
            mDelegate.VDPhotoSelfieAndChallengeVideoCaptured(inputData, challenge);
            mDelegate.VDPhotoSelfieAndChallengeVideoCaptured(fileData, challenge);
        }}
        catch (IOException ex)
        {
            // A read failure is only logged; the delegate is not told.
            Log.e(TAG,ex);
        }
        finally {
            Util.deleteRecursive(video);
        }
    }

    /* package */ static void processImagesAndDelegate(
            String framePath, String capturedImagePath, boolean isSmileDetection){

        // Both files must exist or neither is delivered; both are always deleted afterwards.
        File frame = new File(framePath);
        File capturedImage = new File(capturedImagePath);

        try {

            if (frame.exists() && capturedImage.exists()) {
                byte[] frameBytes = Util.fileToByteArray(frame);
                byte[] capturedImagePathBytes = Util.fileToByteArray(capturedImage);

                ByteArrayInputStream frameInputStream = new ByteArrayInputStream(frameBytes);
                ByteArrayInputStream captureImageInputStream = new ByteArrayInputStream(capturedImagePathBytes);
                if (isSmileDetection){
                    // As with the video, the stream form and the byte-array form are both called
                    // with the same data.
                    mDelegate.VDPhotoSelfieAndFaceCapturedWithLiveDetection(frameInputStream, captureImageInputStream);
                    mDelegate.VDPhotoSelfieAndFaceCapturedWithLiveDetection(frameBytes, capturedImagePathBytes);
                } else {
                    mDelegate.VDPhotoSelfieAndFaceCaptured(frameInputStream, captureImageInputStream);
                    mDelegate.VDPhotoSelfieAndFaceCaptured(frameBytes, capturedImagePathBytes);
                }

            }
        }
        catch (IOException ex)
        {
            Log.e(TAG,ex);
        }
        finally {
            Util.deleteRecursive(frame);
            Util.deleteRecursive(capturedImage);
        }
    }

    /**
     * Creates the BroadcastReceiver that processes the broadcasts sent by the library activities.
     */
    private static void registerAndProcessBroadcasts(@NonNull final Configuration config) {
        // Only builds the receiver; registerReceivers must run afterwards or the field is still
        // null there.
        receiver = new SelfieBroadcastReceiver(config);
    }

    /**
     * Registers the BroadcastReceiver
     */
    private static void registerReceivers(@NonNull final Context context) {
        // Registers for every action in RECEIVER_LIST through the package broadcast helper.
        ZenratroPackageBroadcastHelper.INSTANCE.register(context, receiver, RECEIVER_LIST);
    }

    /**
     * Resets the main static variables of the class
     */
    private static void resetVariables() {
        // Only the delegate is cleared; nextToken stays readable until the next start.
        mDelegate = null;
    }

    /**
     * This method should be called with a non-null delegate when the module wants to start the
     * SDK process.
     *
     * The method validates if the SDK can start, that is, the SDK is not already running, and registers
     * the BroadcastReceiver to process the results that can be generated to return the result of the
     * capture process.
     *
     * Finally, it passes a map with the available configurations. For getting the available
     * configurations see the {@link #getConfigurationKeys(Context)} method.
     *
     * If the map is null, the settings are taken from raws.
     *
     * @param delegate Interface reference
     * @param context Main Context
     * @param configMap Map with the values for each key. Can be empty
     */
    public static void start(
            @NonNull final IVDPhotoSelfieCapture delegate,
            @NonNull final Context context,
            @Nullable final Map<String, String> configMap) {
        // Explicit checks because the annotations do not stop nulls from Java callers.
        if (delegate == null) {
            throw new NullPointerException(EXCEPTION_DELEGATE_NOT_NULL);
        }

        if (context == null) {
            throw new NullPointerException(EXCEPTION_CONTEXT_NOT_NULL);
        }

        // Ensures that only one start per session is running
        if (!started.getAndSet(true)) {
            // Assigned only when a session starts, so a call made while a session runs leaves the
            // running session's delegate in place.
            mDelegate = delegate;

            // The application context is kept rather than the caller's, so an Activity passed in
            // is not retained.
            final Context appContext = context.getApplicationContext();

            // Clears the stored challenges
            nextToken = null;

            // Call warmup function
            CommonLibraryDepInjector.warmup(appContext);

            // Loads the raw configuration
            Configuration config = new VDPhotoSelfieConfiguration(appContext.getResources());
            // With a null map only the values from the raw resources apply.
            if (configMap != null) {
                config.load(configMap);
            } else {
                Log.e(TAG, "No configuration");
            }

            // Inits the logger
            startLogger(appContext, config);

            // Creates the receiver
            registerAndProcessBroadcasts(config);

            // Registers the receiver
            registerReceivers(appContext);

            // Launches the Tutorial or the capture activity
            try {
                // A missing "showtutorial" key is logged and no activity is launched, although
                // started stays true until stop.
                if (config.getBoolean("showtutorial")) {
                    startPhotoSelfieCaptureTutorialActivity(appContext, config);
                } else {
                    startPhotoSelfieCaptureActivity(appContext, config);
                }
            } catch (PropertyNameNotFoundException e) {
                Log.e(TAG, e);
            }
        }
    }

    /**
     * Starts the process without custom configuration.
     *
     * @param delegate Interface reference
     * @param context Main Context
     */
    public static void start(
            @NonNull final IVDPhotoSelfieCapture delegate,
            @NonNull final Context context) {
        start(delegate, context, null);
    }

    /**
     * The Android logger is always added; a custom factory is added only when "loggerfactoryclass"
     * is non-empty. Failures are logged and the session goes on.
     */
    private static void startLogger(@NonNull Context context, Configuration config) {
        try {
            VDLogger.addLogger(AndroidLoggerFactory.class);

            String factoryClassName = config.getString("loggerfactoryclass");
            if (factoryClassName != null && !factoryClassName.isEmpty()) {
                VDLogger.addLogger(factoryClassName);
            }

            VDLogger.startSession(context);
        } catch (PropertyNameNotFoundException | VDLoggerException e) {
            Log.e(TAG, e);
        }
    }

    /* package */static void startPhotoSelfieCaptureActivity(@NonNull final Context context, @NonNull Configuration config){
        // If "screenorientation" is missing, cls stays null and is still passed to
        // DasActivity.startActivity.
        Class<?> cls = null;
        try {
            String property = config.getString("screenorientation");
            // Only "portrait", ignoring case, picks the portrait activity; any other value picks
            // landscape.
            if (property.equalsIgnoreCase("portrait")) {
                cls = PortraitSelfieActivity.class;
            } else {
                cls = LandscapeSelfieActivity.class;
            }
        } catch (PropertyNameNotFoundException e) {
            Log.e(TAG, e);
        }

        DasActivity.startActivity(context, cls, config);
    }

    /**
     * Launches the Tutorial Activity.
     *
     * @param context Main context
     * @param config Configuration of the SDK
     */
    private static void startPhotoSelfieCaptureTutorialActivity(@NonNull final Context context, @NonNull Configuration config) {
        DasActivity.startActivity(context, SelfieTutorialActivity.class, config);
    }

    /**
     * Forces the stop of all the processes launched by the SDK.
     *
     * @param context Context passed to send a Broadcast
     *                Must not be null and if it is null it throws a NullPointerException.
     */
    public static void stop(@NonNull final Context context) {
        // Does nothing if no session is running; the null check on context is reached only while a
        // session runs.
        if (isStarted()) {

            if (context == null) {
                throw new NullPointerException(EXCEPTION_CONTEXT_NOT_NULL);
            }

            // Broadcast first so the library activities close, then the session is finished with
            // result false.
            ZenratroPackageBroadcastHelper.INSTANCE.send(context, new Intent(FORCE_STOP));

            VDLogger.log(Logger.Tag.STOP_SDK, LOG_TAG_STOP_SDK);
            finishSdk(context, false);
        }
    }

    /**
     * Unregisters the BroadcastReceiver
     */
    private static void unregisterReceivers(Context context) {
        // Guarded so a second call is harmless once the receiver has been cleared.
        if (receiver != null) {
            ZenratroPackageBroadcastHelper.INSTANCE.unregister(context, receiver);
            receiver = null;
        }
    }

    /**
     * Updates the next challenge to be processed
     * @param token Next challenge to be processed
     */
    public static void updateChallenge(String token){
        // Not tied to started; it can be called at any time and start clears it.
        nextToken = token;
    }

    /**
     * Delegate interface for managing the flow of the activities and getting the final challenge capture result.
     */
    public interface IVDPhotoSelfieCapture {

        /**
         * Called when the challenges is captured.
         * @param imageStream video data
         * @param token challenge token used to capture challenge
         */
        @Deprecated
        void VDPhotoSelfieAndChallengeVideoCaptured(@NonNull ByteArrayInputStream imageStream, @NonNull String token);

        /**
         * Called when the challenge is captured.
         * @param buffer challenge video data
         * @param token challenge token used to capture challenge
         */
        void VDPhotoSelfieAndChallengeVideoCaptured(@NonNull byte[] buffer, @NonNull String token);

        /**
         * Called when selfie and face images are captured.
         * @param capturedImage Smart selfie captured
         * @param capturedImageFace face of the user captured
         */
        @Deprecated
        void VDPhotoSelfieAndFaceCaptured(@NonNull ByteArrayInputStream capturedImage, @NonNull ByteArrayInputStream capturedImageFace);

        /**
         * Called when selfie and face images are captured.
         * @param capturedImage Smart selfie captured
         * @param capturedImageFace face of the user captured
         */
        void VDPhotoSelfieAndFaceCaptured(@NonNull byte[] capturedImage, @NonNull byte[] capturedImageFace);

        /**
         * Called when selfie and face images are captured.
         * @param capturedImage Smart selfie captured
         * @param capturedImageFace face of the user captured
         */
        @Deprecated
        void VDPhotoSelfieAndFaceCapturedWithLiveDetection(@NonNull ByteArrayInputStream capturedImage, @NonNull ByteArrayInputStream capturedImageFace);

        /**
         * Called when selfie and face images are captured.
         * @param capturedImage Smart selfie captured
         * @param capturedImageFace face of the user captured
         */
        void VDPhotoSelfieAndFaceCapturedWithLiveDetection(@NonNull byte[] capturedImage, @NonNull byte[] capturedImageFace) throws IOException;

        /**
         * Method to call when challenge finish with errors
         */
        void VDPhotoSelfieChallengeFinishedWithError();

        /**
         * Method to call when the process is finished.
         * @param result True if the process finished successfully, False otherwise.
         */
        void VDPhotoSelfieFinished(boolean result);
    }
}

/*
 * Runs the selfie tutorial screen through a TutorialLifecycleListener registered in the
 * constructor: creation calls initializeScreen, each resume calls resumeTutorial, and each pause
 * calls pauseTutorial. initializeScreen must run first because it builds the tutorialReceiver that
 * resume registers and pause unregisters. The receiver and the back button both end the screen the
 * same way. Each broadcasts the activity's tutorialFinished action together with a
 * FinishActivityTask, whose run calls finish().
 */
package com.talbetro.vdphotoselfiecapture.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.talbetro.vdphotoselfiecapture.BaseSelfieActivity;
import com.talbetro.vdphotoselfiecapture.R;
import com.talbetro.vdphotoselfiecapture.SelfieTutorialFragment;
import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel;
import com.zenratro.config.Configuration;
import com.zenratro.config.InvalidDisplayOrientationException;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.display.DisplayOrientation;
import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

import java.util.Arrays;
import java.util.List;

/**
 * The SelfieTutorialActivity represents the tutorial screen
 * of the library.
 */

public class SelfieTutorialActivity extends BaseSelfieActivity {

    /**
     * Built in initializeScreen and set back to null by the lifecycle listener on destroy.
     */
    public TutorialReceiver tutorialReceiver = null;

    /**
     * Kept so resumeTutorial can reapply the orientation; it stays portrait when the configuration
     * lookup fails.
     */
    public int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public SelfieTutorialActivity() {
        addActivityLifecycleListener(new TutorialLifecycleListener(this));
    }

    /**
     * Initializes screen depending on the screen orientation
     * and sets the contentView of the activity.
     */
    public final void initializeScreen() {
        Configuration configuration = getConfiguration();
        try {
            DisplayOrientation displayOrientation = configuration.getDisplayOrientation("screenorientation");

            // Any orientation other than PORTRAIT maps to landscape, and the view model is only
            // updated when the lookup succeeds.
            requestedOrientation = displayOrientation == DisplayOrientation.PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            ((VDPhotoSelfieViewModel) viewModel).setDisplayOrientation(displayOrientation);
        } catch (PropertyNameNotFoundException | InvalidDisplayOrientationException e) {
            Log.e("SelfieTutorialActivity", e);
        }
        setRequestedOrientation(requestedOrientation);

        setContentView(R.layout.activity_selfie_tutorial);

        tutorialReceiver = new TutorialReceiver(this);
    }

    /**
     * Pauses tutorial.
     */
    public final void pauseTutorial() {
        unregisterBroadcastReceiver(tutorialReceiver);
        keepScreenAutoOff();
    }

    /**
     * Resumes tutorial.
     */
    public final void resumeTutorial() {
        setRequestedOrientation(requestedOrientation);
        keepScreenAutoOn();
        inhibitNfcPopup();

        // Both the force-stop action and the fragment's completion action reach the same receiver,
        // which forwards them as the activity's own tutorialFinished broadcast.
        List<String> actionsToReceive = Arrays.asList(
                "com.talbetro.selfieCapture.forceStop",
                "com.zenratro.selfieCapture.selfieTutorialFragment.tutorialFinished");
        registerBroadcastReceiver(tutorialReceiver, actionsToReceive);

        // A new fragment is started into the container on every resume, not only the first.
        SelfieTutorialFragment fragment = new SelfieTutorialFragment();
        startFragment(R.id.vd_photo_tutorial_container, fragment);
    }

    @Override
    public final void onBackPressed() {
        VDLogger.log(Logger.Tag.CLOSE, "BACK button called in: %s", "SelfieTutorialActivity");

        FinishActivityTask finishActivityTask = new FinishActivityTask(this);
        String action = "com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished";
        Intent intent = new Intent(action);
        // Back always reports false in the extra, the same value a force stop sends.
        intent.putExtra("com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished", false);
        broadcastIntent(intent, finishActivityTask);
    }
}

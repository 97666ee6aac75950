/*
 * Hosts the selfie capture flow. It locks orientation, reads its flags and creates a broadcast
 * receiver in setUpContent. It registers that receiver for seven actions on resume and unregisters
 * it on pause. The view model's current action, shared with the fragments, decides which screen
 * the resume step posts next. Back presses pop the fragment back stack and broadcast either a
 * repeat or a close of the activity. setUpContent must run before onResumeCapture or
 * onPauseCapture, since the receiver only exists once it has run.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talbetro.vdphotoselfiecapture.config.VDPhotoSelfieConfiguration;
import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel;
import com.zenratro.config.Configuration;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.display.DisplayOrientation;
import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

import java.util.Arrays;
import java.util.List;

/**
 * Activity of the Selfie module
 */
public abstract class SelfieActivity extends BaseSelfieActivity {
    /**
     * Null until setUpContent runs; it is registered in onResumeCapture and unregistered in
     * onPauseCapture.
     */
    public ActivityActionReceiver receiver;
    /**
     * Both flags stay false when configuration reading fails, because they are read in one try
     * block.
     */
    public boolean livePhoto = false;
    public boolean showSelfie = false;

    public SelfieActivity() {
        // Registered in the constructor so the listener is in place before any lifecycle callback
        // runs.
        addActivityLifecycleListener(new ActivityLifecycleListener(this));
    }

    /**
     * @return The display orientation
     */
    public abstract DisplayOrientation getDisplayOrientation();

    /**
     * Stores the display orientation and locks the activity to it
     */
    public final void applyOrientation() {
        // Only PORTRAIT gives a portrait lock; any other value, null included, locks the activity
        // to landscape.
        DisplayOrientation displayOrientation = getDisplayOrientation();
        ((VDPhotoSelfieViewModel) viewModel).setDisplayOrientation(displayOrientation);
        if(displayOrientation == DisplayOrientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The view model shared by the selfie screens.
     */
    public final VDPhotoSelfieViewModel getSelfieViewModel() {
        return (VDPhotoSelfieViewModel) viewModel;
    }

    /**
     * It clears the current action
     */
    public final void clearCurrentAction() {
        ((VDPhotoSelfieViewModel) viewModel).setCurrentAction(null);
    }

    /**
     * It creates the screen and sets the values
     */
    public final void setUpContent() {
        Configuration config = getConfiguration();
        setContentView(R.layout.activity_selfie);
        try {
            livePhoto = config.getBoolean("livephoto");
            // Read after livephoto in the same try, so a missing "livephoto" key leaves showSelfie
            // false as well.
            showSelfie = ((VDPhotoSelfieConfiguration)getConfiguration()).getBoolean("showselfie");
        } catch (PropertyNameNotFoundException e) {
            Log.e("w", e);
        }
        // The receiver is created even when reading the flags fails, so the later register and
        // unregister calls always have an object.
        receiver = new ActivityActionReceiver(this);
    }

    public final void onPauseCapture() {
        unregisterBroadcastReceiver(receiver);
        // Undoes keepScreenAutoOn from onResumeCapture, so the screen may sleep while capture is
        // paused.
        keepScreenAutoOff();
    }

    public final void onResumeCapture() {
        keepScreenAutoOn();
        inhibitNfcPopup();
        List<String> actions = Arrays.asList("com.talbetro.selfieCapture.forceStop",
                "com.talbetro.selfieCapture.selfieFragment.challengeCaptured",
                "com.talbetro.selfieCapture.selfieFragment.challengeRepeated",
                "com.talbetro.selfieCapture.selfieFragment.frameCaptured",
                "com.talbetro.selfieCapture.selfieFragment.photoCaptured",
                "com.talbetro.selfieCapture.selfieFragment.finished",
                "com.talbetro.selfieCapture.showSelfieFragment.finished");

        // Registration happens on every resume and is paired with the unregister in
        // onPauseCapture, so the receiver is never registered twice.
        registerBroadcastReceiver(receiver, actions);
        Class currentAction = ((VDPhotoSelfieViewModel) viewModel).getCurrentAction();
        // A null action (fresh start) or SelfieCaptureFragment posts ShowSelfieFragmentRunnable,
        // and ShowSelfieFragment posts ShowChallengeFragmentRunnable. Any other action starts no
        // screen.
        if(currentAction == null || currentAction.equals(SelfieCaptureFragment.class)) {
            runOnUiThread(new ShowSelfieFragmentRunnable(this));
        } else if (currentAction.equals(ShowSelfieFragment.class)) {
            runOnUiThread(new ShowChallengeFragmentRunnable(this));
        }
    }

    @Override
    public final void onBackPressed() {
        Class currentAction = ((VDPhotoSelfieViewModel) viewModel).getCurrentAction();
        if (currentAction == SelfieCaptureFragment.class) {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.vd_photo_container);
            // The exact class is compared, so a subclass of SelfieCaptureFragment would not have
            // its analysis flag cleared.
            if (fragment != null && fragment.getClass() == SelfieCaptureFragment.class) {
                SelfieCaptureFragment frag = (SelfieCaptureFragment) fragment;
                // The flag is cleared before the back stack is popped, so the fragment being
                // removed stops its analysis first.
                frag.analysisEnabled.set(false);
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // When nothing can be popped, nothing else happens: the press is consumed and the activity
        // is not finished.
        if (fragmentManager.popBackStackImmediate()) {
            int backstackEntryCount = fragmentManager.getBackStackEntryCount();
            // Entries left after the pop mean a screen remains, which counts as a repeat. For
            // example, with two entries, one pop leaves 1, so the repeat is broadcast; with one
            // entry, the pop leaves 0, so the activity closes.
            if (backstackEntryCount > 0) {
                String message = "repeat";
                VDLogger.log(Logger.Tag.REPEAT, message);
                final Intent showSelfieFinished = new Intent("com.talbetro.selfieCapture.showSelfieFragment.finished");
                // The extra holds false under the same key as the action name.
                showSelfieFinished.putExtra("com.talbetro.selfieCapture.showSelfieFragment.finished", false);
                broadcastIntent(showSelfieFinished);
            } else {
                String message = "ON_BACK_PRESSED";
                VDLogger.log(Logger.Tag.CLOSE, message);
                final Intent selfieFinished = new Intent("com.talbetro.selfieCapture.selfieActivity.finished");
                selfieFinished.putExtra("com.talbetro.selfieCapture.selfieActivity.finished", false);
                // FinishActivityRunnable goes along with the close broadcast, carrying false for
                // the selfieActivity finished extra.
                broadcastIntent(selfieFinished, new FinishActivityRunnable(this));
            }
        }
    }
}

/*
 * Switches the capture fragment to waiting for confirmation once a photo is taken. It stops the
 * challenge video and hides the guidance views. It then either shows an error dialog with a
 * restart listener or goes straight on to starting and finishing the capture. The fragment's
 * finalTutorialAlertShow flag picks the branch, and saveToLocal adds a one-second delay before the
 * capture calls.
 */
package com.talbetro.vdphotoselfiecapture;

import android.os.Handler;
import android.view.View;

import com.zenratro.config.Configuration;
import com.zenratro.util.AppUtil;

/**
 * Changes the UI after photo captured
 **/
public final class SelfieConfirmationTask implements Runnable {

    public final SelfieCaptureFragment selfieFragment;
    /**
     * Passed to SelfieErrorDialog as its withImages flag, which chooses between the layout with
     * step images and the one with the timeout message.
     */
    public final Boolean confirmationFlag;


    public SelfieConfirmationTask(SelfieCaptureFragment selfieFragment, Boolean confirmationFlag) {
        this.selfieFragment = selfieFragment;
        this.confirmationFlag = confirmationFlag;
    }

    @Override
    public void run() {
        selfieFragment.setState(CaptureStep.SELFIE_WAITING_FOR_CONFIRMATION);
        selfieFragment.endChallengeVideoCapture(null, false);

        // hides views
        selfieFragment.positionOrSmileView.setVisibility(View.INVISIBLE);
        selfieFragment.orientationGuideImage.setVisibility(View.INVISIBLE);
        selfieFragment.arrowBottomView.setVisibility(View.INVISIBLE);
        selfieFragment.arrowTopView.setVisibility(View.INVISIBLE);
        selfieFragment.arrowRightView.setVisibility(View.INVISIBLE);
        selfieFragment.arrowLeftView.setVisibility(View.INVISIBLE);

        final Configuration config = selfieFragment.getConfiguration();

        selfieFragment.setState(CaptureStep.SELFIE_WAITING_FOR_CONFIRMATION);
        if (selfieFragment.finalTutorialAlertShow) {
            selfieFragment.guideController = AppUtil.dismiss(selfieFragment.guideController);
            selfieFragment.guideController = new SelfieErrorDialog(selfieFragment.getContext(), confirmationFlag, config);
            // The listener must be set before show(), because the dialog reads it in onCreate when
            // wiring the button.
            selfieFragment.guideController.listener = new RestartClickListener(SelfieConfirmationTask.this);
            selfieFragment.guideController.show();
        } else {
            if (selfieFragment.saveToLocal) {
                // A Handler built without a Looper uses the current thread's, so this task must
                // run on a Looper thread such as the UI thread; the two capture calls then run on
                // that thread 1000 ms later.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    selfieFragment.startCapture();
                    selfieFragment.finishCapture();
                }, 1000);
            } else {
                selfieFragment.startCapture();
                selfieFragment.finishCapture();
            }
        }
    }
}

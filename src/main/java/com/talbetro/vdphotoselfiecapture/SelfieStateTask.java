/*
 * Updates the capture screen for one step of a countdown. State values 1, 2 and 3 write "3", "2"
 * and "1" to the portrait and both landscape countdown views, and 4 refreshes the overlay text and
 * stops their animations. The fragment's previousActionIndex remembers the last state handled, so
 * a repeated state changes nothing and the countdown is not sent back to an earlier number. The
 * number steps apply only while the fragment is in SELFIE_SEARCHING_FACE. A state outside 1 to 4
 * matches no case and is only recorded.
 */
package com.talbetro.vdphotoselfiecapture;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * Changes the UI when the state of the process changed
 **/
public final class SelfieStateTask implements Runnable {
    public final SelfieCaptureFragment selfieFragment;
    /**
     * One-based step index: run subtracts one to pick the switch case, but previousActionIndex
     * stores this raw value.
     */
    public final int state;

    public SelfieStateTask(SelfieCaptureFragment selfieCaptureFragment, int state) {
        this.selfieFragment = selfieCaptureFragment;
        this.state = state;
    }

    /**
     * Converts the string through HtmlCompat legacy mode before setting it, so markup in a message
     * would be rendered.
     */
    private static void setText(TextView view, String html) {
        Spanned spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        if (view.getText() != spanned) {
            view.setText(spanned);
        }
    }

    @Override
    public void run() {
        CaptureStep currentStep = selfieFragment.getState();

        // states are numbered from 1
        switch (state - 1) {
            case 1:
                // State 2 shows "2". It is skipped if state 2 was already handled or if the
                // previous state was 3, so a countdown at "1" never returns to "2".
                if (selfieFragment.previousActionIndex != state &&
                        selfieFragment.previousActionIndex != 3 &&
                        currentStep == CaptureStep.SELFIE_SEARCHING_FACE
                ) {

                    selfieFragment.clearOverlay();
                    String watchMessage = "2";
                    setText(selfieFragment.countdownTextView, watchMessage);
                    setText(selfieFragment.landscapeCountdownLeft, watchMessage);
                    setText(selfieFragment.landscapeCountdownRight, watchMessage);
                    selfieFragment.orientationGuideImage.setVisibility(View.INVISIBLE);

                    selfieFragment.faceShape.updateShape(selfieFragment.faceOkColor, selfieFragment.referenceRect, selfieFragment.referenceSide);
                }
                break;

            case 2:
                if (selfieFragment.previousActionIndex != state &&
                        currentStep == CaptureStep.SELFIE_SEARCHING_FACE
                ) {

                    selfieFragment.clearOverlay();
                    String watchMessage = "1";
                    setText(selfieFragment.countdownTextView, watchMessage);
                    setText(selfieFragment.landscapeCountdownLeft, watchMessage);
                    setText(selfieFragment.landscapeCountdownRight, watchMessage);
                    selfieFragment.orientationGuideImage.setVisibility(View.INVISIBLE);

                    selfieFragment.faceShape.updateShape(selfieFragment.faceOkColor, selfieFragment.referenceRect, selfieFragment.referenceSide);
                }
                break;

            // State 4 refreshes the overlay text on every run, but clears the countdown animations
            // only on the first run after a different state.
            case 3:
                selfieFragment.updateOverlayText();
                if (selfieFragment.previousActionIndex != state) {
                    selfieFragment.countdownTextView.clearAnimation();
                    selfieFragment.landscapeCountdownLeft.clearAnimation();
                    selfieFragment.landscapeCountdownRight.clearAnimation();
                }
                break;

            case 0:
                // State 1 starts the countdown at "3". It is skipped when the previous state was
                // 1, 2 or 3, so it cannot restart a countdown already under way. Example: states
                // 1, 2, 1 leave "2" on screen.
                if (selfieFragment.previousActionIndex != state &&
                        selfieFragment.previousActionIndex != 2 &&
                        selfieFragment.previousActionIndex != 3 &&
                        currentStep == CaptureStep.SELFIE_SEARCHING_FACE
                ) {

                    // Only this first step picks which countdown views are visible, by
                    // orientation; later steps write to all three views and rely on this choice.
                    if (selfieFragment.landscape) {
                        SelfieCaptureFragment.setVisibilityIfChanged(selfieFragment.countdownTextView, View.INVISIBLE);
                        SelfieCaptureFragment.setVisibilityIfChanged(selfieFragment.landscapeCountdownLeft, View.VISIBLE);
                        SelfieCaptureFragment.setVisibilityIfChanged(selfieFragment.landscapeCountdownRight, View.VISIBLE);
                    } else {
                        SelfieCaptureFragment.setVisibilityIfChanged(selfieFragment.countdownTextView, View.VISIBLE);
                        SelfieCaptureFragment.setVisibilityIfChanged(selfieFragment.landscapeCountdownLeft, View.INVISIBLE);
                        SelfieCaptureFragment.setVisibilityIfChanged(selfieFragment.landscapeCountdownRight, View.INVISIBLE);
                    }

                    selfieFragment.clearOverlay();
                    String watchMessage = "3";
                    setText(selfieFragment.countdownTextView, watchMessage);
                    setText(selfieFragment.landscapeCountdownLeft, watchMessage);
                    setText(selfieFragment.landscapeCountdownRight, watchMessage);
                    selfieFragment.orientationGuideImage.setVisibility(View.INVISIBLE);
                    selfieFragment.smileImageView.setVisibility(View.INVISIBLE);

                    selfieFragment.faceShape.updateShape(selfieFragment.faceOkColor, selfieFragment.referenceRect, selfieFragment.referenceSide);
                }
                break;

        }
        // Recorded after every run, even when no case matched or a guard skipped the update.
        selfieFragment.previousActionIndex = state;
    }
}

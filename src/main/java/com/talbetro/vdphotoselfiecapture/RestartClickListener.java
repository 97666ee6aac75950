/*
 * Click handler for restarting capture from a SelfieConfirmationTask. When the fragment allows
 * challenge retries, it resets the face shape, challenge actions and view state, restores the help
 * text and the hint and arrow views, logs the restart, dismisses the guide and starts capture
 * again; otherwise it stops the challenge and starts capture with the true flag.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.View;

import androidx.core.text.HtmlCompat;

import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class RestartClickListener implements View.OnClickListener {

    public final SelfieConfirmationTask holder;

    public RestartClickListener(final SelfieConfirmationTask holder) {

        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {

        if (this.holder.selfieFragment.allowChallengeRetry) {

            // -1 is passed as the shape color, the same value FragmentViewState starts shapeColor
            // with, sized to the fragment's reference rect and side.
            this.holder.selfieFragment.faceShape.updateShape(-1, this.holder.selfieFragment.referenceRect, this.holder.selfieFragment.referenceSide);
            this.holder.selfieFragment.resetChallengeActions();
            this.holder.selfieFragment.resetViewState();
            this.holder.selfieFragment.positionOrSmileText.setText(HtmlCompat.fromHtml(this.holder.selfieFragment.helpText, HtmlCompat.FROM_HTML_MODE_LEGACY));
            this.holder.selfieFragment.positionOrSmileView.setVisibility(View.VISIBLE);
            this.holder.selfieFragment.gifImageView.setVisibility(View.GONE);
            this.holder.selfieFragment.ngasStepText.setVisibility(View.GONE);
            this.holder.selfieFragment.maskArrowContainer.setVisibility(View.GONE);
            // Opacity 0 for the top arrow and 1 for the bottom arrow, so the arrow pair starts
            // from the same state on every retry.
            this.holder.selfieFragment.arrowTopView.setAlpha(0f);
            this.holder.selfieFragment.arrowBottomView.setAlpha(1f);
            VDLogger.log(Logger.Tag.ERROR, "Smile not detected error. Restart.");
            this.holder.selfieFragment.guideController.dismiss();
            this.holder.selfieFragment.startCapture();
        } else {

            this.holder.selfieFragment.stopChallenge();
            this.holder.selfieFragment.startCapture(true);
        }
    }
}

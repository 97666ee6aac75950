/*
 * Refreshes the fragment's overlay text, then shows either the orientation guide image or the help
 * text. When helpText equals deviceIncorrectPosition, ignoring case, the smile image is hidden,
 * the guide is shown and the method returns. Otherwise the guide is hidden and an HtmlTextRunnable
 * with helpText is posted to the UI thread.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.View;

/**
 * Class to change the text informing about the smile detector state
 **/
public final class TextChangeTask implements Runnable {
    public final SelfieCaptureFragment fragment;

    public TextChangeTask(SelfieCaptureFragment selfieCaptureFragment) {
        this.fragment = selfieCaptureFragment;
    }

    @Override
    public void run() {
        CharSequence text = fragment.positionOrSmileText.getText();
        if (
            !text.equals(fragment.smileRequestSmile) || !text.equals(fragment.smileRequestSerious) ||
            !text.equals(fragment.smileRequestMoreSmile) || !text.equals(fragment.smileRequestMoreSerious)
        ) {
            fragment.updateOverlayText();
            // An empty helpText never matches, so it takes the HtmlTextRunnable path.
            if (!fragment.helpText.isEmpty()) {
                if (fragment.helpText.equalsIgnoreCase(fragment.deviceIncorrectPosition)) {
                    fragment.smileImageView.setVisibility(View.INVISIBLE);
                    fragment.orientationGuideImage.setVisibility(View.VISIBLE);
                    return;
                }
            }
            fragment.orientationGuideImage.setVisibility(View.INVISIBLE);
            fragment.runOnUiThread(new HtmlTextRunnable(fragment, fragment.helpText));
        }
    }
}

/*
 * Handles the negative button of the show-selfie fragment by logging a repeat, disabling the
 * positive button and broadcasting the fragment-finished action with a false extra.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.Intent;
import android.view.View;

import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class NegativeButtonClickListener implements View.OnClickListener
{
    private final ShowSelfieFragment owner;

    public NegativeButtonClickListener(ShowSelfieFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Log.v("com.talbetro.vdphotoselfiecapture.v1", "Click on mNegativeButton");
        // Disabling the positive button here keeps it from also sending a result after this
        // choice.
        owner.positiveButton.setClickable(false);
        VDLogger.log(Logger.Tag.REPEAT, "repeat");
        // The extra uses the action string as its key, and false marks this as the repeat choice.
        owner.broadcastIntent(new Intent("com.talbetro.selfieCapture.showSelfieFragment.finished")
                .putExtra("com.talbetro.selfieCapture.showSelfieFragment.finished", false));
    }
}

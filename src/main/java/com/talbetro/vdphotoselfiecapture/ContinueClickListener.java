/*
 * Handles a click by disabling the fragment's negative button, logging a continue event and
 * broadcasting, through the fragment, an intent whose action and boolean extra share one key. The
 * whole click is wrapped in the monitoring callback's enter and exit calls.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.Intent;
import android.view.View;

import com.dynatrace.android.callback.Callback;
import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class ContinueClickListener implements View.OnClickListener {
    public final ShowSelfieFragment fragment;

    public ContinueClickListener(final ShowSelfieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        Callback.onClick_enter(view);
        try {
            Log.v("com.talbetro.vdphotoselfiecapture.v1", "Click on mPositiveButton");
            // The negative button is disabled before the broadcast goes out, so it can no longer
            // be clicked once continue has been chosen.
            this.fragment.negativeButton.setClickable(false);
            VDLogger.log(Logger.Tag.CONTINUE, "continue");
            final Intent intent = new Intent("com.talbetro.selfieCapture.showSelfieFragment.finished");
            intent.putExtra("com.talbetro.selfieCapture.showSelfieFragment.finished", true);
            this.fragment.broadcastIntent(intent);
        } finally {
            // Runs even when a step above throws, so every enter call is paired with an exit.
            Callback.onClick_exit();
        }
    }
}

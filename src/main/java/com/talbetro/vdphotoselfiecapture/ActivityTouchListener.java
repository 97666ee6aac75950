/*
 * Any touch on the attached view posts a DismissDialogRunnable for the owning fragment to the UI
 * thread.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.MotionEvent;
import android.view.View;

public final class ActivityTouchListener implements View.OnTouchListener
{
    private final ShowSelfieFragment owner;

    public ActivityTouchListener(ShowSelfieFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.runOnUiThread(new DismissDialogRunnable(owner));
        // Returning true consumes the event, so the view's own touch and click handling does not
        // run.
        return true;
    }
}

/*
 * Forwards a click on the attached view to the owning fragment, which runs a ShowPopupRunnable for
 * itself on the UI thread.
 */
package com.talbetro.vdphotoselfiecapture;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener
{
    private final ShowSelfieFragment owner;

    public ActivityClickListener(ShowSelfieFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.runOnUiThread(new ShowPopupRunnable(owner));
    }
}

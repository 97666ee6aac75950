/*
 * Maps activity lifecycle callbacks onto SelfieActivity: orientation is applied before creation,
 * content is set up on creation, and capture pauses and resumes with the activity.
 */
package com.talbetro.vdphotoselfiecapture;

import android.os.Bundle;

import com.zenratro.activity.ActivityLifecycleAdapter;
import com.zenratro.activity.DasActivity;

public final class ActivityLifecycleListener extends ActivityLifecycleAdapter
{
    private final SelfieActivity owner;

    public ActivityLifecycleListener(SelfieActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onBeforeCreated(DasActivity target, Bundle savedInstanceState)
    {
        owner.applyOrientation();
    }

    @Override
    public void onCreated(DasActivity target, Bundle savedInstanceState)
    {
        owner.setUpContent();
    }

    @Override
    public void onDestroyed(DasActivity target)
    {
        // Clearing the reference on destroy lets the receiver be collected, so any later use must
        // expect null.
        owner.receiver = null;
    }

    @Override
    public void onPaused(DasActivity target)
    {
        owner.onPauseCapture();
    }

    @Override
    public void onResumed(DasActivity target)
    {
        owner.onResumeCapture();
    }
}

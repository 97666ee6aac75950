/*
 * Ties the show-selfie fragment's setup and teardown to its lifecycle: configuration is loaded on
 * creation, and the button, popup and root view references are cleared on destroy.
 */
package com.talbetro.vdphotoselfiecapture;

import android.os.Bundle;

import com.zenratro.fragment.DasFragment;
import com.zenratro.fragment.FragmentLifecycleAdapter;

public final class TutorialLifecycleAdapter extends FragmentLifecycleAdapter
{
    private final ShowSelfieFragment owner;

    public TutorialLifecycleAdapter(ShowSelfieFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCreated(DasFragment target, Bundle savedInstance)
    {
        owner.loadConfiguration();
    }

    @Override
    public void onDestroyed(DasFragment dasFragment)
    {
        // Nulling these lets the destroyed views be collected, so any code running after destroy
        // must check them for null.
        owner.positiveButton = null;
        owner.negativeButton = null;
        owner.popupWindow = null;
        owner.rootView = null;
    }
}

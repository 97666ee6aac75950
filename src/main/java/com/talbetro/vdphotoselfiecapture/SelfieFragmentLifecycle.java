/*
 * Forwards lifecycle events of the tutorial fragment. The display size is read before creation and
 * the configuration after it. Pause and resume are only logged. On destroy the references to the
 * close button, pager adapter, view pager and points layout are cleared.
 */
package com.talbetro.vdphotoselfiecapture;

import android.os.Bundle;

import com.zenratro.fragment.DasFragment;
import com.zenratro.fragment.FragmentLifecycleAdapter;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class SelfieFragmentLifecycle extends FragmentLifecycleAdapter {
    public final SelfieTutorialFragment fragment;

    public SelfieFragmentLifecycle(SelfieTutorialFragment selfieTutorialFragment) {
        fragment = selfieTutorialFragment;
    }

    @Override
    public void onBeforeCreated(DasFragment dasFragment, Bundle savedInstanceState) {
        fragment.getDisplaySize();
    }

    @Override
    public void onCreated(DasFragment dasFragment, Bundle savedInstanceState) {
        fragment.readConfiguration();
    }

    @Override
    public void onDestroyed(DasFragment dasFragment) {
        // Clearing these drops the fragment's hold on its views; any code using them after
        // destruction sees null.
        fragment.mCloseButton = null;
        fragment.mPagerAdapter = null;
        fragment.mViewPager = null;
        fragment.mPointsLayout = null;
    }

    @Override
    public void onPaused(DasFragment dasFragment) {
        VDLogger.log(Logger.Tag.ON_PAUSE, "On paused called in: %s", "n1");
    }

    @Override
    public void onResumed(DasFragment dasFragment) {
        VDLogger.log(Logger.Tag.ON_RESUME, "On resumed called in: %s", "n1");
    }
}

package com.talbetro.vdphotoselfiecapture;

import android.view.View;

/**
 * Class to control when the Previous button is clicked to jump to the previous slide.
 */
public final class PreviousPageClickListener implements View.OnClickListener {
    public final SelfieTutorialFragment fragment;

    public PreviousPageClickListener(SelfieTutorialFragment selfieTutorialFragment) {
        fragment = selfieTutorialFragment;
    }

    @Override
    public void onClick(View v) {
        // Moves one slide back with animation; no lower bound is checked here.
        fragment.mViewPager.setCurrentItem(fragment.mViewPager.getCurrentItem() - 1, true);
    }
}

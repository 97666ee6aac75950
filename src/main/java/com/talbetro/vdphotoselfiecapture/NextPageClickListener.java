package com.talbetro.vdphotoselfiecapture;

import android.view.View;

/**
 * Class to control when the Next button is clicked to jump to the next slide.
 */
public final class NextPageClickListener implements View.OnClickListener {
    public final SelfieTutorialFragment fragment;

    public NextPageClickListener(SelfieTutorialFragment selfieTutorialFragment) {
        fragment = selfieTutorialFragment;
    }

    @Override
    public void onClick(View v) {
        // Moves one slide forward with animation; no upper bound is checked here.
        fragment.mViewPager.setCurrentItem(fragment.mViewPager.getCurrentItem() + 1, true);
    }
}

/*
 * Forwards each newly selected tutorial page index to the tutorial fragment so it can update its
 * page indicators; scroll progress and scroll state changes are ignored.
 */
package com.talbetro.vdphotoselfiecapture;

import androidx.viewpager.widget.ViewPager;

/** OnPageChangeListener responsible for updating the page indicators values.
 *
 */
public final class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {

    public final SelfieTutorialFragment controller;

    public TutorialPageChangeListener(final SelfieTutorialFragment controller) {

        this.controller = controller;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

    @Override
    public final void onPageSelected(final int i) {

        // i is the zero-based position of the selected page in the adapter.
        controller.updatePageIndicators(i);
    }

    @Override
    public final void onPageScrollStateChanged(final int i) {}
}

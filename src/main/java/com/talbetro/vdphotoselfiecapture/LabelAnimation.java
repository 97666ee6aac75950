package com.talbetro.vdphotoselfiecapture;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/** Simple animation that grows/reduces the size of the label. */
public final class LabelAnimation extends Animation {

    public final TextView textView;
    public final float fromSize;
    public final float toSize;

    public LabelAnimation(final TextView textView, final float fromSize, final float toSize) {

        super();
        this.textView = textView;
        this.fromSize = fromSize;
        this.toSize = toSize;
    }

    @Override
    public final void applyTransformation(final float interpolatedTime, final Transformation transformation) {

        // At interpolatedTime 0 the size is fromSize and at 1 it is toSize. For example, fromSize
        // 20 and toSize 10 give 15 at 0.5.
        final float newSize = this.fromSize + (this.toSize - this.fromSize) * interpolatedTime;
        this.textView.setTextSize(newSize);
        this.textView.requestLayout();
    }

    /**
     * Changing the text size changes the view's bounds, so this returns true.
     */
    @Override
    public final boolean willChangeBounds() {

        return true;
    }

}

/*
 * Invalidates the FaceShape on each animation frame so the stroke colour changed by its
 * ObjectAnimator is repainted while it animates.
 */
package com.talbetro.vdphotoselfiecapture.other;

import android.animation.ValueAnimator;

public final class FaceShapeAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final FaceShape faceShape;

    public FaceShapeAnimationListener(FaceShape faceShape) {
        this.faceShape = faceShape;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        faceShape.invalidate();
    }
}

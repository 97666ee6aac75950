/*
 * UI-thread task that shows the help GIF of an action in the fragment's GIF view, or hides that
 * view when the action has no animation or the fragment has GIFs turned off.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.UiThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talbetro.vdphotoselfiecapture.api.model.Action;

public final class HelpAnimationRunnable implements Runnable {
    public final SelfieCaptureFragment fragment;
    public final Action action;

    public HelpAnimationRunnable(SelfieCaptureFragment fragment, Action action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    @UiThread
    public final void run() {
        @DrawableRes
        int gif = action.getHelpAnimation();
        // Resources.ID_NULL (zero) means the action has no help animation; the view is then made
        // INVISIBLE, which still keeps its layout space.
        if (gif != Resources.ID_NULL && fragment.selfieAliveShowGif) {
            // Clears Glide's memory cache first; with disk caching also off, each run decodes the
            // GIF anew.
            Glide.get(fragment.getContext()).clearMemory();

            Glide.with(fragment.getActivity()).asGif()
                    .load(Integer.valueOf(gif))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .listener(new GifLoadListener(this))
                    .into(fragment.gifImageView);

            fragment.gifImageView.setVisibility(View.VISIBLE);

        } else {
            fragment.gifImageView.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Reacts to the result of a Glide load of an animated GIF. On failure it posts a HideViewRunnable
 * to the UI thread of the holder's fragment so the GIF view is removed. On success it restarts the
 * GIF and limits it to a single loop.
 */
package com.talbetro.vdphotoselfiecapture;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GifLoadListener implements RequestListener {

    public final HelpAnimationRunnable holder;

    public GifLoadListener(HelpAnimationRunnable holder) {
        this.holder = holder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // The failure callback may not arrive on the main thread, so the view change is posted to
        // the UI thread rather than done here.
        holder.fragment.runOnUiThread(new HideViewRunnable(this));
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource
            dataSource, boolean isFirstResource) {
        GifDrawable gifDrawable = (GifDrawable) resource;
        gifDrawable.setVisible(true, true);
        // One loop, so the animation plays once and stops instead of repeating.
        gifDrawable.setLoopCount(1);
        // Returning false lets Glide go on to set the drawable on its target as usual.
        return false;
    }
}

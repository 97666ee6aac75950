package com.zenratro.view.surface;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * SurfaceTextureListener which encapsulates two independent SurfaceTextureListener in order to offer the possibility of
 * work transparently over two of them.
 */
public class DualExecuteSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    /**
     * Attribute capable of hold a SurfaceTextureListener meant to be used in the camera module.
     */
    private TextureView.SurfaceTextureListener cameraSurfaceTextureListener;

    /**
     * Attribute capable of hold a SurfaceTextureListener meant to be used in the fragment module.
     */
    private TextureView.SurfaceTextureListener fragmentSurfaceTextureListener;

    /**
     * Sets a new camera SurfaceTextureListener implementation so it can subscribe to the surface events related with
     * the camera.
     *
     * @param cameraSurfaceTextureListener A SurfaceTextureListener interface implementation for the camera support. Can
     *                                     be a null reference (if no camera call is needed to manage the surface
     *                                     tasks).
     */
    public void setCameraSurfaceTextureListener(final TextureView.SurfaceTextureListener cameraSurfaceTextureListener) {
        this.cameraSurfaceTextureListener = cameraSurfaceTextureListener;
    }

    /**
     * Sets a new fragment SurfaceTextureListener implementation so it can subscribe to the surface events related with
     * the visual fragment.
     *
     * @param fragmentSurfaceTextureListener A SurfaceTextureListener interface implementation for the fragment support.
     *                                       Can be a null reference (if no customized view is needed to manage the
     *                                       surface tasks).
     */
    public void setFragmentSurfaceTextureListener(
            final TextureView.SurfaceTextureListener fragmentSurfaceTextureListener) {
        this.fragmentSurfaceTextureListener = fragmentSurfaceTextureListener;
    }

    /**
     * Get the camera SurfaceTextureListener previously set through {@link #setCameraSurfaceTextureListener}.
     *
     * @return SurfaceTextureListener set by the {@link #setCameraSurfaceTextureListener} or a null reference if no ones
     *         was set.
     */
    public TextureView.SurfaceTextureListener getCameraSurfaceTextureListener() {
        return this.cameraSurfaceTextureListener;
    }

    /**
     * Get the fragment SurfaceTextureListener previously set through {@link #setFragmentSurfaceTextureListener}.
     *
     * @return SurfaceTextureListener set by the {@link #setFragmentSurfaceTextureListener} or a null reference if no
     *         ones was set.
     */
    public TextureView.SurfaceTextureListener getFragmentSurfaceTextureListener() {
        return this.fragmentSurfaceTextureListener;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // Every callback notifies the camera listener first and the fragment listener second.
        // Either listener may be null and is then skipped.
        if (this.cameraSurfaceTextureListener != null) {
            this.cameraSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
        if (this.fragmentSurfaceTextureListener != null) {
            this.fragmentSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        // A size change is forwarded with the same order and null checks, so both listeners see
        // identical dimensions.
        if (this.cameraSurfaceTextureListener != null) {
            this.cameraSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
        if (this.fragmentSurfaceTextureListener != null) {
            this.fragmentSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        if (this.cameraSurfaceTextureListener != null) {
            // The return values of both listeners are ignored.
            this.cameraSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
        }
        if (this.fragmentSurfaceTextureListener != null) {
            this.fragmentSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
        }
        // Returning true tells TextureView that it may release the SurfaceTexture after this call,
        // whatever the wrapped listeners returned. Neither listener can keep the surface alive.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        if (this.cameraSurfaceTextureListener != null) {
            // This is called for every frame, so both listeners run on each update in this fixed
            // order.
            this.cameraSurfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
        if (this.fragmentSurfaceTextureListener != null) {
            this.fragmentSurfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
    }
}

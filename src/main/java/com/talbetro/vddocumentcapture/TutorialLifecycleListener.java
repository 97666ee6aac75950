/*
 * Drives a tutorial activity through its lifecycle callbacks: on creation it sets the tutorial
 * layout, creates the receiver and starts the first tutorial fragment in the tutorial container;
 * resume and pause register and unregister the stop receiver, and destruction clears the receiver.
 * Each callback acts on the activity given at construction, not on its DasActivity argument.
 */
package com.talbetro.vddocumentcapture;

import android.os.Bundle;

import com.zenratro.activity.ActivityLifecycleAdapter;
import com.zenratro.activity.DasActivity;

public final class TutorialLifecycleListener extends ActivityLifecycleAdapter {

    /* Activity reference. */
    public final BaseDocumentTutorialActivity activity;

    /**
     * Constructor.
     *
     * @param activity the base tutorial activity.
     */
    public TutorialLifecycleListener(BaseDocumentTutorialActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCreated(DasActivity activity, Bundle savedInstanceState) {
        final int containerId = R.id.vd_document_document_tutorial_container;

        // The content view is set before startFragment so the container id exists when the
        // fragment is added.
        this.activity.setContentView(R.layout.activity_document_capture_tutorial);

        /* Create the receiver. */
        this.activity.receiver = new TutorialPagerAdapter(this.activity);

        /* Launches first fragment. */
        this.activity.startFragment(containerId, new DocumentTutorialFragment());
    }

    @Override
    public final void onDestroyed(DasActivity activity) {
        this.activity.receiver = null;
    }

    @Override
    public final void onPaused(DasActivity activity) {
        /* Unregister the receiver. */
        this.activity.unregisterStopReceiver();
    }

    @Override
    public final void onResumed(DasActivity activity) {
        /* Register the receiver. */
        this.activity.registerStopReceiver();
    }
}

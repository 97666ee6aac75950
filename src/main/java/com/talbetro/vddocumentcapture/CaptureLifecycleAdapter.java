/*
 * Forwards three activity lifecycle events to static handlers on the capture activity and carries
 * no state except the activity it was built with.
 */
package com.talbetro.vddocumentcapture;

import android.os.Bundle;

import com.zenratro.activity.ActivityLifecycleAdapter;
import com.zenratro.activity.DasActivity;

public final class CaptureLifecycleAdapter extends ActivityLifecycleAdapter {
    public final DocumentCaptureActivity2 captureActivity;

    public CaptureLifecycleAdapter(DocumentCaptureActivity2 captureActivity) {
        this.captureActivity = captureActivity;
    }

    @Override
    public final void onResumed(DasActivity activity) {
        // Static entry points take the activity as an argument, so the same adapter pattern works
        // for resume, pause and create.
        DocumentCaptureActivity2.handleResumed(captureActivity);
    }

    @Override
    public final void onPaused(DasActivity activity) {
        DocumentCaptureActivity2.handlePaused(captureActivity);
    }

    @Override
    public final void onCreated(DasActivity activity, Bundle savedInstanceState) {
        DocumentCaptureActivity2.handleCreated(captureActivity);
    }
}

/*
 * Finishes its one tutorial activity when it receives the force-stop action and ignores every
 * other intent.
 */
package com.talbetro.vddocumentcapture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the tutorial screen when the library is stopped.
 */
public final class TutorialPagerAdapter extends BroadcastReceiver {
    public final BaseDocumentTutorialActivity activity;

    public TutorialPagerAdapter(final BaseDocumentTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Calling equals on the constant lets an intent without an action pass without throwing.
        if (VDDocumentCapture.FORCE_STOP.equals(intent.getAction())) {
            activity.finish();
        }
    }
}

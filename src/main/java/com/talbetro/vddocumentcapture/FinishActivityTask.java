/*
 * Finishes the given activity when run, and does nothing if it was constructed with a null
 * activity.
 */
package com.talbetro.vddocumentcapture;

import androidx.fragment.app.FragmentActivity;

public final class FinishActivityTask implements Runnable {
    public final FragmentActivity activity;

    public FinishActivityTask(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity != null) {
            activity.finish();
        }
    }
}

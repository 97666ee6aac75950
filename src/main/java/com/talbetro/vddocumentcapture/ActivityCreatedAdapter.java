/*
 * Lifecycle listener that, once the owning help activity reports its creation, asks that activity
 * to build its help view; all other lifecycle callbacks keep the adapter's inherited behaviour.
 */
package com.talbetro.vddocumentcapture;

import android.os.Bundle;

import com.zenratro.activity.ActivityLifecycleAdapter;
import com.zenratro.activity.DasActivity;

public final class ActivityCreatedAdapter extends ActivityLifecycleAdapter {
    public final HelpActivity owner;

    public ActivityCreatedAdapter(HelpActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onCreated(DasActivity activity, Bundle savedInstanceState) {
        owner.setupHelpView();
    }
}

/*
 * Declares one callback per lifecycle stage of a DasActivity, plus before-variants for create,
 * stop and destroy. Only the two create callbacks receive the saved-state Bundle.
 */
package com.zenratro.activity;

import android.os.Bundle;

/**
 * Receives the lifecycle events of a {@link DasActivity}.
 */
public interface ActivityLifecycleListener {
    void onBeforeCreated(DasActivity activity, Bundle savedInstanceState);

    void onCreated(DasActivity activity, Bundle savedInstanceState);

    void onStarted(DasActivity activity);

    void onResumed(DasActivity activity);

    void onRestarted(DasActivity activity);

    void onPaused(DasActivity activity);

    void onBeforeStopped(DasActivity activity);

    void onStopped(DasActivity activity);

    void onBeforeDestroyed(DasActivity activity);

    void onDestroyed(DasActivity activity);
}

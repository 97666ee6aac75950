/*
 * Callbacks that DasFragment calls in this order: onBeforeCreated and onCreated around
 * super.onCreate, then onResumed, onPaused and onDestroyed.
 */
package com.zenratro.fragment;

import android.os.Bundle;

/**
 * Receives the lifecycle events of a {@link DasFragment}.
 */
public interface FragmentLifecycleListener {
    /**
     * Before the fragment is created, once its view model and configuration are available.
     */
    void onBeforeCreated(DasFragment<?, ?> fragment, Bundle savedInstanceState);

    void onCreated(DasFragment<?, ?> fragment, Bundle savedInstanceState);

    void onResumed(DasFragment<?, ?> fragment);

    void onPaused(DasFragment<?, ?> fragment);

    void onDestroyed(DasFragment<?, ?> fragment);
}

/*
 * Gives empty bodies for all five lifecycle callbacks, so a subclass overrides only the events it
 * needs and can be added to any DasFragment.
 */
package com.zenratro.fragment;

import android.os.Bundle;

/**
 * A {@link FragmentLifecycleListener} that ignores every event; subclasses override the ones they
 * need.
 */
public abstract class FragmentLifecycleAdapter implements FragmentLifecycleListener {
    @Override
    public void onBeforeCreated(DasFragment<?, ?> fragment, Bundle savedInstanceState) {
    }

    @Override
    public void onCreated(DasFragment<?, ?> fragment, Bundle savedInstanceState) {
    }

    @Override
    public void onResumed(DasFragment<?, ?> fragment) {
    }

    @Override
    public void onPaused(DasFragment<?, ?> fragment) {
    }

    @Override
    public void onDestroyed(DasFragment<?, ?> fragment) {
    }
}

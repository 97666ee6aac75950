/*
 * Implements every ActivityLifecycleListener callback with an empty body, so a subclass overrides
 * only the events it reacts to and the rest do nothing. The class is abstract although it declares
 * no abstract method, so it is used only through a subclass.
 */
package com.zenratro.activity;

import android.os.Bundle;

/**
 * An {@link ActivityLifecycleListener} that ignores every event; subclasses override the ones they
 * need.
 */
public abstract class ActivityLifecycleAdapter implements ActivityLifecycleListener {
    @Override
    public void onBeforeCreated(DasActivity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onCreated(DasActivity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStarted(DasActivity activity) {
    }

    @Override
    public void onResumed(DasActivity activity) {
    }

    @Override
    public void onRestarted(DasActivity activity) {
    }

    @Override
    public void onPaused(DasActivity activity) {
    }

    @Override
    public void onBeforeStopped(DasActivity activity) {
    }

    @Override
    public void onStopped(DasActivity activity) {
    }

    @Override
    public void onBeforeDestroyed(DasActivity activity) {
    }

    @Override
    public void onDestroyed(DasActivity activity) {
    }
}

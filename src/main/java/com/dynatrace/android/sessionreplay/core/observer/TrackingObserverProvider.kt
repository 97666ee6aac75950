/*
 * Shares one TrackingObserver; reading it before assignment throws
 * UninitializedPropertyAccessException, as lateinit properties do.
 */
package com.dynatrace.android.sessionreplay.core.observer

import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver

/**
 * Holds the observer built when the replay starts.
 */
internal class TrackingObserverProvider {
    lateinit var trackingObserver: TrackingObserver
}

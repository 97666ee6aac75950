/*
 * Holds the current visit id in one volatile field, so a value set on one thread is seen by
 * readers on other threads.
 */
package com.dynatrace.android.sessionreplay.core;

/**
 * The visit being recorded, shared by the threads that track and the ones that queue tasks.
 */
public class TrackingState {

    private volatile String currentVisitId;

    public String getCurrentVisitId() {
        return currentVisitId;
    }

    public void setCurrentVisitId(String currentVisitId) {
        this.currentVisitId = currentVisitId;
    }
}

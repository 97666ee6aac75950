/*
 * Each mode carries its lowercase configuration text, "none" or "webhook", which getMode returns
 * for comparison.
 */
package com.oblazo.android.inbox.models;

/**
 * Authentication mode of the inbox API, as named in the application configuration
 */
public enum InboxAuthMode {
    NONE("none"),
    WEBHOOK("webhook");

    private String mode;

    private InboxAuthMode(String mode){
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}

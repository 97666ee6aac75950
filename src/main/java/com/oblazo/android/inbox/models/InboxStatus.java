/*
 * Each status carries its lowercase text, which getStatus returns, e.g. CLICK gives "click".
 */
package com.oblazo.android.inbox.models;

/**
 * Status of an inbox notification
 */
public enum InboxStatus {
    SENT("sent"),
    CLICK("click"),
    DELETED("deleted");

    private String status;

    private InboxStatus(String status){
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * Each channel constant is paired with the lowercase text that getType returns for it, e.g. INBOX
 * gives "inbox".
 */
package com.oblazo.android.commons.models;

/**
 * Channel a customer is linked on
 */
public enum Channel {
    PUSH("push"),
    INAPP("inapp"),
    INBOX("inbox");

    private String type;

    private Channel(String type){
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

/*
 * Stand-in for a Huawei push message (HMS is not served).
 * Sender, receiver and the data payload as JSON text.
 */
package com.huawei.hms.push;

public class RemoteMessage {

    private final String from;
    private final String to;
    private final String data;

    public RemoteMessage(String from, String to, String data) {
        this.from = from;
        this.to = to;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getData() {
        return data;
    }
}

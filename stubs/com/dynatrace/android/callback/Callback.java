/*
 * Stand-in for the monitoring agent's instrumentation callbacks (the agent is not served).
 * The instrumented code calls these around clicks and HTTP connections; the connection calls do the
 * real work on the connection they are given; onCreate starts the agent stand-in, and the click
 * calls have nothing to report.
 */
package com.dynatrace.android.callback;

import android.app.Application;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class Callback {

    private Callback() {
    }

    public static void onCreate(Application application) {
        com.dynatrace.android.agent.Dynatrace.startup(application);
    }

    /**
     * Empty here, so clicks make no user action, unlike the real agent, whose instrumentation
     * opens one for each click.
     */
    public static void onClick_enter(View view) {
    }

    public static void onClick_exit() {
    }

    public static void openConnection(URLConnection connection) {
    }

    public static void connect(URLConnection connection) throws IOException {
        connection.connect();
    }

    public static OutputStream getOutputStream(URLConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    public static InputStream getInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static int getResponseCode(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode();
    }

    public static String getResponseMessage(HttpURLConnection connection) throws IOException {
        return connection.getResponseMessage();
    }
}

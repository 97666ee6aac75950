/*
 * Stand-in for the monitoring agent's lifecycle library (not served): told when the app comes to
 * the foreground or goes to the background.
 */
package com.dynatrace.android.lifecycle.appstate

interface ApplicationStateListener {
    fun onForeground()
    fun onBackground()
}

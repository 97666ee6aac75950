/*
 * Stand-in for the monitoring agent (not served): the data collection levels that the app's
 * privacy options choose from.
 */
package com.dynatrace.android.agent.conf

enum class DataCollectionLevel {
    OFF,
    PERFORMANCE,
    USER_BEHAVIOR
}

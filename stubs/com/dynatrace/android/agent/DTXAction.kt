/*
 * Stand-in for the monitoring agent (not served): a timed user action with reported values.
 */
package com.dynatrace.android.agent

interface DTXAction {
    fun reportValue(name: String, value: Int)
    fun reportValue(name: String, value: Long)
    fun reportValue(name: String, value: Double)
    fun reportValue(name: String, value: String)
    fun leaveAction()
}

/*
 * Stand-in for the monitoring agent (not served): one monitored session of a visitor.
 */
package com.dynatrace.android.agent.data

import com.dynatrace.android.agent.conf.PrivacyRules

class Session(
    val visitorId: Long,
    val sessionId: Int,
    val sequenceNumber: Int?,
    val privacyRules: PrivacyRules,
    val isActive: Boolean
)

/*
 * Stand-in for the monitoring agent (not served): the privacy settings a session runs under.
 */
package com.dynatrace.android.agent.conf

class PrivacyRules(val privacySettings: UserPrivacyOptions)

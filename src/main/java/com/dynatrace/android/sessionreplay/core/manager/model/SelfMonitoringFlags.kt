package com.dynatrace.android.sessionreplay.core.manager.model

/**
 * The self monitoring flags the server sets, as one bit set.
 */
internal data class SelfMonitoringFlags(val selfmonitoring: Int)

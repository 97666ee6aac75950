/*
 * One log message of a visit; time defaults to its creation.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.Serializable
import java.util.Date

data class Log(
    val visitId: String,
    val message: String,
    val time: Date = Date(),
) : Serializable

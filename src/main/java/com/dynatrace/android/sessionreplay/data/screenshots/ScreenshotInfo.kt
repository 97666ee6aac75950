package com.dynatrace.android.sessionreplay.data.screenshots

/**
 * A screenshot's id, the md5 of its bytes, and its size in bytes.
 */
data class ScreenshotInfo(val id: String, val size: Long)

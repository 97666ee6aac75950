package com.dynatrace.android.sessionreplay.tracking.extensions

/**
 * Hides every character but keeps the length, so "secret" becomes "******".
 */
internal fun String.mask(): String = "*".repeat(length)

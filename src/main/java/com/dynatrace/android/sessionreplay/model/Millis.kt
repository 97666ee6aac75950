/*
 * Typed milliseconds; for example 1500L.asMillis() wraps 1500.
 */
package com.dynatrace.android.sessionreplay.model

/**
 * A duration or point in time in milliseconds.
 */
@JvmInline
value class Millis(val value: Long)

fun Long.asMillis() = Millis(this)

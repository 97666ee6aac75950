/*
 * Unit conversions: kilobytes times 1024 as Int, and minutes times 60,000 as Long.
 */
package com.dynatrace.android.sessionreplay.core.utils

fun Int.kilobytesToBytes(): Int = this * 1024

/**
 * JvmName gives the top-level function a JVM name distinct from the extension's.
 */
@JvmName("kilobytesToBytesOf")
fun kilobytesToBytes(kilobytes: Int): Int = kilobytes.kilobytesToBytes()

/**
 * The Long literal makes the multiplication Long, so 60 minutes gives 3_600_000 without Int
 * arithmetic.
 */
fun minutesToMillis(minutes: Int): Long = minutes * 60_000L

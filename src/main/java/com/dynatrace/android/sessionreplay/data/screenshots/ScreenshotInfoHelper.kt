/*
 * Builds a ScreenshotInfo from raw bytes, with the hasher's output as id and the byte count as
 * size. For example, 2048 bytes give size 2048.
 */
package com.dynatrace.android.sessionreplay.data.screenshots

import com.dynatrace.android.sessionreplay.data.screenshots.hashing.ByteArrayHasher

internal class ScreenshotInfoHelper(private val hasher: ByteArrayHasher) {
    fun getScreenshotInfo(bytes: ByteArray): ScreenshotInfo =
        ScreenshotInfo(id = hasher.hash(bytes), size = bytes.size.toLong())
}

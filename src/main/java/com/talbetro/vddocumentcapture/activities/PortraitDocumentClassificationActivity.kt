/*
 * Runs the document classification capture in portrait by overriding only the display orientation
 * of its base activity.
 */
package com.talbetro.vddocumentcapture.activities

import com.talbetro.vddocumentcapture.DocumentCaptureActivity2
import com.zenratro.display.DisplayOrientation

class PortraitDocumentClassificationActivity : DocumentCaptureActivity2() {
    override fun getDisplayOrientation() = DisplayOrientation.PORTRAIT
}

/*
 * Runs the document classification capture in landscape by overriding only the display orientation
 * of its base activity.
 */
package com.talbetro.vddocumentcapture.activities

import com.talbetro.vddocumentcapture.DocumentCaptureActivity2
import com.zenratro.display.DisplayOrientation

class LandscapeDocumentClassificationActivity : DocumentCaptureActivity2() {
    override fun getDisplayOrientation() = DisplayOrientation.LANDSCAPE
}

/*
 * Locks the document capture tutorial to portrait by overriding only the display orientation its
 * base tutorial activity asks for.
 */
package com.talbetro.vddocumentcapture.activities

import com.talbetro.vddocumentcapture.BaseDocumentTutorialActivity
import com.zenratro.display.DisplayOrientation

class PortraitDocumentCaptureTutorialActivity : BaseDocumentTutorialActivity() {
    override fun getDisplayOrientation() = DisplayOrientation.PORTRAIT
}

/*
 * Shows the help screen in landscape by overriding only its base activity's display orientation.
 */
package com.talbetro.vddocumentcapture.activities

import com.talbetro.vddocumentcapture.HelpActivity
import com.zenratro.display.DisplayOrientation

class LandscapeHelpActivity : HelpActivity() {

    override fun getDisplayOrientation() = DisplayOrientation.LANDSCAPE
}

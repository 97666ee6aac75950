package com.dynatrace.android.sessionreplay.tracking.model

import android.view.View
import android.view.Window
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea

/**
 * A Compose element, known by its metadata, inside the view and window that show it.
 */
class UIComposeView(
    override val metadata: ViewMetadata,
    view: View? = null,
    window: Window? = null,
    override val maskedAreas: List<MaskedArea> = emptyList(),
) : UIContainer(view, window)

/*
 * Wraps an optional native view and its window so trackers can screenshot it, and carries the
 * masked areas given at construction; metadata is read fresh on each access.
 */
package com.dynatrace.android.sessionreplay.tracking.model

import android.view.View
import android.view.Window
import com.dynatrace.android.sessionreplay.tracking.extensions.getMetadata
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea

/**
 * A native view, with the window that shows it, to be tracked.
 */
class UIView(
    view: View?,
    window: Window? = null,
    override val maskedAreas: List<MaskedArea> = emptyList(),
) : UIContainer(view, window) {

    /**
     * Delegates to the primary constructor, so the holder gets an empty list of masked areas.
     */
    constructor(rootView: View, window: Window) : this(view = rootView, window = window)

    /**
     * With no view, an empty id and all-zero position and size come back.
     */
    override val metadata: ViewMetadata
        get() = view?.getMetadata() ?: ViewMetadata("", 0, 0, 0, 0)
}

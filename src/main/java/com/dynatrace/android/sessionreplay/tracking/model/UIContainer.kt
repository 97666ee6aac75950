/*
 * Base type for a tracked UI root that holds its view and window only through weak references, so
 * either may read as null once it has been collected. Subclasses supply the metadata and the
 * masked areas.
 */
package com.dynatrace.android.sessionreplay.tracking.model

import android.view.View
import android.view.Window
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea
import java.lang.ref.WeakReference

abstract class UIContainer(view: View?, window: Window?) {
    private var _view: WeakReference<View>? = WeakReference(view)
    internal var view: View?
        get() = _view?.get()
        set(value) {
            // Assigning null drops the reference entirely instead of wrapping null.
            _view = value?.let { WeakReference(it) } ?: null
        }

    private var _window: WeakReference<Window>? = WeakReference(window)
    internal var window: Window?
        get() = _window?.get()
        set(value) {
            _window = value?.let { WeakReference(it) } ?: null
        }

    abstract val metadata: ViewMetadata
    abstract val maskedAreas: List<MaskedArea>
    val containerView: View?
        get() = view
    val containerWindow: Window?
        get() = window
}

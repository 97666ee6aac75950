/*
 * Supplies Compose trackers whose every method accepts its arguments and returns without recording
 * or reporting anything. Because the objects hold no state, the factory needs no caching or
 * construction arguments.
 */
package com.dynatrace.android.sessionreplay.tracking.trackers.compose

import android.view.View
import android.view.Window
import androidx.compose.ui.layout.LayoutCoordinates
import com.dynatrace.android.sessionreplay.tracking.model.UIComposeView

internal class EmptyComposeTrackerFactoryImpl : ComposeTrackerFactory {
    /**
     * Unlike the caching factory, each read of this property builds a fresh anonymous object, so
     * two reads never return the same instance.
     */
    override val inputTracker: InputTracker
        get() =
            object : InputTracker {
                override fun startInput(
                    text: String,
                    coordinates: LayoutCoordinates?,
                ) {}

                override fun addKeystroke(
                    text: String,
                    coordinates: LayoutCoordinates,
                    view: View,
                    window: Window,
                ) {}

                override fun endInput(
                    text: String,
                    coordinates: LayoutCoordinates?,
                    view: View,
                    window: Window,
                ) {}
            }

    override val scrollTracker: ScrollTracker
        get() =
            object : ScrollTracker {
                override fun trackScroll(uiComposeView: UIComposeView) {}
            }

    override val compoundButtonTracker: CompoundButtonTracker
        get() =
            object : CompoundButtonTracker {
                // The new state and the view are ignored, and no screenshot is requested.
                override fun trackCompoundButtonChange(
                    value: Boolean,
                    uiComposeView: UIComposeView,
                ) {}
            }

    override val tableReloadTracker: TableReloadTracker
        get() =
            object : TableReloadTracker {
                override fun trackTableReload(uiComposeView: UIComposeView) {}
            }

    /**
     * Both drawer methods are empty, so opening and closing a drawer produce no events.
     */
    override val navigationDrawerTracker: NavigationDrawerTracker
        get() =
            object : NavigationDrawerTracker {
                override fun trackNavigationDrawerClosed(uiComposeView: UIComposeView) {}

                override fun trackNavigationDrawerOpened(uiComposeView: UIComposeView) {}
            }
}

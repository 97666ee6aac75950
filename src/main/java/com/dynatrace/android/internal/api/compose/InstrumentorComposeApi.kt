/*
 * Routes Compose instrumentation callbacks into session replay tracking. Window attach and detach,
 * navigation and measure requests go to a DisplayEventHandler. Layout node attach and detach and
 * embedded Android views go to a ComposeMaskingLayoutHolder. The handler is built with the same
 * view holder wrapper that composeViewHolder reads. The initializer wires the masking provider
 * into the tracking configuration before any callback is forwarded.
 */
package com.dynatrace.android.internal.api.compose

import android.view.View

import androidx.compose.ui.layout.LayoutInfo
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination

import com.dynatrace.android.internal.api.compose.handler.DisplayEventHandler
import com.dynatrace.android.internal.api.compose.model.ComposeMaskingLayoutHolder
import com.dynatrace.android.internal.api.compose.model.ComposeViewHolderWrapper
import com.dynatrace.android.internal.api.compose.model.ViewHolder
import com.dynatrace.android.sessionreplay.tracking.TrackingManager
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator
import com.dynatrace.android.sessionreplay.tracking.validator.masking.rules.SecuredViewValidator

internal object InstrumentorComposeApi {
    private val composeMaskingLayoutHolder = ComposeMaskingLayoutHolder()
    /**
     * This one wrapper instance is passed to displayEventHandler below and also read by
     * composeViewHolder, so both work on the same holder state.
     */
    private val composeViewHolderWrapper = ComposeViewHolderWrapper()

    private val displayEventHandler = DisplayEventHandler(
        composeViewHolderWrapper = composeViewHolderWrapper
    )

    /**
     * Runs once, on the first access of this object, so native masking is set up before the first
     * forwarded callback.
     */
    init {
        with(TrackingManager.configurationApi) {
            composeMaskingLayoutHolder.maskingLayoutProvider.apply {
                // The masking validator and the configuration holder are both built from the same
                // trackingConfiguration.
                initNativeMasking(
                    maskingValidator = MaskingValidator(
                        config = this@with.trackingConfiguration,
                        securedViewValidator = SecuredViewValidator()
                    ),
                    configurationHolder = this@with.trackingConfiguration
                )
                // Registers the provider only after initNativeMasking has run, so the tracking
                // configuration never receives an uninitialized provider.
                this@with.setComposeMaskingAreasProvider(provider = this@apply)
            }
        }
    }

    /*
     * AGENT CALLS
     */

    val composeViewHolder: ViewHolder?
        get() = composeViewHolderWrapper.last

    @JvmStatic
    fun onAttachedToWindow(currentRoot: View, layoutInfo: LayoutInfo) {
        // The attach call passes the root view together with its LayoutInfo, while the detach call
        // below passes only the view.
        displayEventHandler.onAttachedToWindow(
            view = currentRoot,
            layoutInfo = layoutInfo
        )
    }

    @JvmStatic
    fun onDetachedFromWindow(currentRoot: View) {
        displayEventHandler.onDetachedFromWindow(view = currentRoot)
    }

    @JvmStatic
    fun onAttach(layoutInfo: LayoutInfo) {
        // Layout node attach and detach feed only the masking holder, never the display handler.
        composeMaskingLayoutHolder.onAttach(layoutInfo = layoutInfo)
    }

    @JvmStatic
    fun onDetach(layoutInfo: LayoutInfo) {
        composeMaskingLayoutHolder.onDetach(layoutInfo = layoutInfo)
    }

    @JvmStatic
    fun onAddAndroidView(androidView: View, layoutInfo: LayoutInfo) {
        // An Android view embedded in Compose is handed to the masking holder together with the
        // layout node that hosts it.
        composeMaskingLayoutHolder.onAddView(
            view = androidView,
            layoutInfo = layoutInfo
        )
    }

    @JvmStatic
    fun onNavControllerNavigate(navDestination: NavDestination) {
        displayEventHandler.onNavControllerNavigate(navDestination = navDestination)
    }

    @JvmStatic
    fun onNavControllerPopBackStack(navBackStackEntry: NavBackStackEntry) {
        displayEventHandler.onNavControllerPopBackStack(navBackStackEntry = navBackStackEntry)
    }

    @JvmStatic
    fun onRequestMeasure(
        layoutInfo: LayoutInfo,
        isLayoutScrollable: Boolean,
        isScrolling: Boolean
    ) {
        // Both scroll flags are computed by the caller and passed through unchanged.
        displayEventHandler.onRequestMeasure(
            layoutInfo = layoutInfo,
            isLayoutScrollable = isLayoutScrollable,
            isScrolling = isScrolling
        )
    }
}

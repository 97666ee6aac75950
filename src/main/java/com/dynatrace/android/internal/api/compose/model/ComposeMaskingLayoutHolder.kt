/*
 * Collects the screen rectangles to hide in session replay from two sources: Compose layouts
 * carrying DTMaskingModifier, registered by onAttach, and Android views hosted in Compose,
 * registered by onAddView. maskingLayoutProvider hands out both through getMaskedAreas. View areas
 * come from a NativeMaskingAreasProvider that exists only after initNativeMasking and shares this
 * class's OcclusionHandler. onDetach drops a layout from both collections.
 */
package com.dynatrace.android.internal.api.compose.model

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.positionInWindow
import com.dynatrace.android.internal.api.compose.util.isValid
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.configuration.ComposeMaskingAreasProvider
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.MaskedArea
import com.dynatrace.android.sessionreplay.tracking.screenshot.masking.NativeMaskingAreasProvider
import com.dynatrace.android.sessionreplay.tracking.validator.masking.MaskingValidator

internal class ComposeMaskingLayoutHolder {

    private var nativeMaskingAreasProvider: NativeMaskingAreasProvider? = null
    private val occlusionHandler = OcclusionHandler()
    private val maskedLayouts = mutableListOf<LayoutInfo>()
    private val maskedViews = mutableMapOf<LayoutInfo, View>()

    val maskingLayoutProvider = object : ComposeMaskingAreasProvider {

        override fun getMaskedAreas(): List<MaskedArea> {
            // Invalid layouts are skipped; modifier areas come first, followed by view areas.
            return maskedLayouts.filter { it.isValid() }.map { MaskedArea(it.coordinates.toRect()) } + updatedMaskedViewAreas()
        }

        override fun initNativeMasking(maskingValidator: MaskingValidator, configurationHolder: TrackingConfigurationHolder) {
            nativeMaskingAreasProvider = NativeMaskingAreasProvider(configurationHolder, maskingValidator, occlusionHandler)
        }
    }

    private fun updatedMaskedViewAreas(): List<MaskedArea> {
        val maskedAreas = mutableListOf<MaskedArea>()
        // Views add nothing until initNativeMasking runs; each view is passed to the occlusion
        // handler before it is queried.
        maskedViews.forEach { (_, view) ->
            occlusionHandler.updateViews(view)
            maskedAreas += nativeMaskingAreasProvider?.getMaskedAreas(view) ?: emptyList()
        }
        return maskedAreas
    }

    fun onAttach(layoutInfo: LayoutInfo) {
        val maskingModifier = try {
            // Any exception, including the non-null cast failing when no modifier matches, leaves
            // the layout unregistered.
            layoutInfo.getModifierInfo().find { it.modifier is DTMaskingModifier }?.modifier as DTMaskingModifier
        } catch (ignored: Exception) {
            null
        }
        maskingModifier?.let {
            maskedLayouts += layoutInfo
        }
    }

    fun onDetach(layoutInfo: LayoutInfo) {
        if (maskedLayouts.contains(layoutInfo)) {
            maskedLayouts.remove(layoutInfo)
        }
        if (maskedViews.keys.contains(layoutInfo)) {
            maskedViews.remove(layoutInfo)
        }
    }

    fun onAddView(view: View, layoutInfo: LayoutInfo) {
        // Views are keyed by layout, so a second view for the same layout replaces the first.
        maskedViews[layoutInfo] = view
    }

    /**
     * Each axis of the position is raised to at least the parent's position while the size stays
     * unchanged: offset (10, -50) under a parent at (0, 0) gives left 10, top 0 and bottom equal
     * to the height.
     */
    private fun LayoutCoordinates.toRect(): Rect {
        val offset = this.positionInWindow()
        val parentOffset = this.parentCoordinates?.positionInWindow()
        val x = parentOffset?.x?.coerceAtLeast(offset.x) ?: offset.x
        val y = parentOffset?.y?.coerceAtLeast(offset.y) ?: offset.y
        return Rect(x.toInt(), y.toInt(), x.toInt() + this.size.width, y.toInt() + this.size.height)
    }
}

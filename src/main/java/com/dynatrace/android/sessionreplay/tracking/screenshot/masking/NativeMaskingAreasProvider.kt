/*
 * Collects masked areas for a native view tree by walking it depth first. A view that the
 * validator marks as masked contributes one area per visible frame from the occlusion handler. A
 * ViewGroup that is not masked has its children searched instead, and their areas are appended in
 * child order.
 */
package com.dynatrace.android.sessionreplay.tracking.screenshot.masking

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.dynatrace.android.sessionreplay.tracking.TrackingConfigurationHolder
import com.dynatrace.android.sessionreplay.tracking.helpers.OcclusionHandler
import com.dynatrace.android.sessionreplay.tracking.validator.Validation

internal class NativeMaskingAreasProvider(
    private val configHolder: TrackingConfigurationHolder,
    private val maskingValidator: Validation<in View>,
    private val occlusionHandler: OcclusionHandler
) {

    fun getMaskedAreas(view: View, bitmap: Bitmap? = null): List<MaskedArea> {
        if (!view.needMasking()) {
            return emptyList()
        }

        val maskedAreas = mutableListOf<MaskedArea>()
        when {
            // A masked view ends the descent, so its children are never visited; if the view is
            // not VISIBLE, it adds nothing at all.
            view.isMasked() -> {
                if (view.visibility == View.VISIBLE) {
                    occlusionHandler.getVisibleFrames(view).rectangles.forEach { rect ->
                        val color = if (configHolder.isColorMaskingEnabled && bitmap != null) {
                            bitmap.getDominantColor(view, rect)
                        } else {
                            MaskedArea.DEFAULT_COLOR
                        }
                        maskedAreas.add(MaskedArea(rect, color))
                    }
                }
            }

            view is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    maskedAreas.addAll(getMaskedAreas(view.getChildAt(i), bitmap))
                }
            }
        }
        return maskedAreas
    }

    private fun View.needMasking(): Boolean {
        return true
    }

    private fun View.isMasked(): Boolean = maskingValidator.validate(this)
}

/*
 * Marker element whose presence in a layout's modifier chain flags that layout for masking. It
 * holds no state, so every instance is equal, hashes to 0 and has nothing to update.
 */
package com.dynatrace.android.internal.api.compose.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/**
 * Marker modifier that flags a layout for masking in Session Replay.
 */
internal class DTMaskingModifier : ModifierNodeElement<DynatraceMaskingNode>() {

    override fun create() = DynatraceMaskingNode()

    override fun update(node: DynatraceMaskingNode) {
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTMaskingModifier"
    }

    override fun equals(other: Any?): Boolean {
        return other is DTMaskingModifier
    }

    override fun hashCode(): Int {
        return 0
    }
}

package com.dynatrace.android.internal.api.compose14.model

import androidx.compose.ui.Modifier
import java.util.UUID

/**
 * Node class for Compose compounds such as a Switch.
 */
internal open class DTModifierNode : Modifier.Node() {
    var nodeId: Long = generateID()

    private fun generateID(): Long {
        // Masking the sign bit keeps the id non-negative, so it never collides with the -1 "no
        // node" value.
        return UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE
    }
}

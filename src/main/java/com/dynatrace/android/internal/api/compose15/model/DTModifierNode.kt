package com.dynatrace.android.internal.api.compose15.model

import androidx.compose.ui.Modifier

import java.util.UUID

/**
 * Base node carrying a random non-negative id.
 */
open class DTModifierNode : Modifier.Node() {

    var nodeId: Long = generateID()

    // Random id with the sign bit cleared, so it is never negative
    private fun generateID() = UUID.randomUUID().mostSignificantBits and 0x7fffffffffffffffL
}

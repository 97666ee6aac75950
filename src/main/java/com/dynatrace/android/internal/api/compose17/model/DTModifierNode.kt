package com.dynatrace.android.internal.api.compose17.model

import androidx.compose.ui.Modifier

import java.util.UUID

/**
 * The id is random per node, so two nodes will almost surely never share one.
 */
internal open class DTModifierNode : Modifier.Node() {
    var nodeId: Long = generateID()

    // Clears the sign bit so the id is never negative
    private fun generateID(): Long = UUID.randomUUID().mostSignificantBits.and(Long.MAX_VALUE)
}

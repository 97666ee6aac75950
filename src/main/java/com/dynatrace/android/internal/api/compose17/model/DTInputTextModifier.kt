/*
 * Compose modifier element that attaches a DTLayoutInfoNode and remembers the most recent one,
 * whether create() made it or update() reused it. The node's layoutInfo can then be reached
 * through compoundNode. Two instances are equal only when they hold the same node, and two
 * instances that both hold no node also count as equal.
 */
package com.dynatrace.android.internal.api.compose17.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

import java.util.Objects

internal class DTInputTextModifier : ModifierNodeElement<DTLayoutInfoNode>() {
    var compoundNode: DTLayoutInfoNode? = null

    override fun create(): DTLayoutInfoNode {
        val node = DTLayoutInfoNode()
        compoundNode = node
        return node
    }

    override fun equals(other: Any?): Boolean =
        other is DTInputTextModifier && compoundNode == other.compoundNode

    override fun hashCode(): Int = Objects.hash(compoundNode)

    override fun update(node: DTLayoutInfoNode) {
        compoundNode = node
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTInputTextModifier"
        properties["compoundNode"] = compoundNode
    }
}

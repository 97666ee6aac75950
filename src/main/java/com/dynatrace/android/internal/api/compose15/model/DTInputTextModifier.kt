/*
 * A Compose modifier element that gives a text input a DTLayoutInfoNode and keeps a reference to
 * the current node, so that node's layoutInfo can be reached through the modifier. The reference
 * is refreshed by both create() and update().
 */
package com.dynatrace.android.internal.api.compose15.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

import java.util.Objects

internal class DTInputTextModifier : ModifierNodeElement<DTLayoutInfoNode>() {
    var compoundNode: DTLayoutInfoNode? = null

    override fun create(): DTLayoutInfoNode {
        val compoundNode = DTLayoutInfoNode()
        this.compoundNode = compoundNode
        return compoundNode
    }

    /**
     * Equality and hashCode both depend only on the stored node.
     */
    override fun equals(other: Any?): Boolean {
        return other is DTInputTextModifier && this.compoundNode == other.compoundNode
    }

    override fun hashCode(): Int = Objects.hash(compoundNode)

    override fun update(node: DTLayoutInfoNode) {
        compoundNode = node
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTInputTextModifier"
        properties.set("compoundNode", compoundNode)
    }
}

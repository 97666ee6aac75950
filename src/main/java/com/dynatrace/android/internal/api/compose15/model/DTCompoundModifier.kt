/*
 * A Compose modifier element that creates a DTCompoundNode for a compound button and exposes that
 * node's id, the button's role and its checked value through DTCompoundBaseModifier. Both create()
 * and update() store the latest node, so the id follows whichever node Compose currently uses.
 */
package com.dynatrace.android.internal.api.compose15.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

import java.util.Objects

internal class DTCompoundModifier(private val roleValue: Int, override val animationDuration: Int = 100) :
    ModifierNodeElement<DTCompoundNode>(), DTCompoundBaseModifier {

    var compoundNode: DTCompoundNode? = null

    override fun create(): DTCompoundNode {
        val compoundNode = DTCompoundNode()
        this.compoundNode = compoundNode
        return compoundNode
    }

    /**
     * Reads -1 until create() or update() has stored a node.
     */
    override val id: Long
        get() = compoundNode?.nodeId ?: -1
    override val value: Boolean
        get() = compoundValue
    override val role: Int
        get() = roleValue
    /**
     * The flag is kept on the modifier, not on the node, and value returns it unchanged.
     */
    var compoundValue: Boolean = false

    /**
     * Only the stored node is compared; role and value play no part.
     */
    override fun equals(other: Any?): Boolean =
        other is DTCompoundModifier && this.compoundNode == other.compoundNode

    override fun hashCode(): Int = Objects.hash(compoundNode, roleValue)

    override fun update(node: DTCompoundNode) {
        compoundNode = node
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTCompoundModifier"
        properties.set("roleValue", roleValue)
        properties.set("compoundNode", compoundNode)
    }
}

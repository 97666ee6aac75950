/*
 * Compose modifier element that creates a DTCompoundNode and keeps a reference to the latest node.
 * Both create() and update() overwrite compoundNode, so the id exposed through the
 * DTCompoundBaseModifier methods follows whichever node Compose last attached. Equality depends
 * only on that stored node.
 */
package com.dynatrace.android.internal.api.compose17.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

import java.util.Objects

internal class DTCompoundModifier(
    private val roleValue: Int,
    override val animationDuration: Int = 100,
) : ModifierNodeElement<DTCompoundNode>(), DTCompoundBaseModifier {
    var compoundNode: DTCompoundNode? = null
    /**
     * getValue() returns this field, and nothing in this class changes it from false.
     */
    var compoundValue: Boolean = false

    override fun create(): DTCompoundNode {
        val node = DTCompoundNode()
        compoundNode = node
        return node
    }

    override fun equals(other: Any?): Boolean =
        other is DTCompoundModifier && compoundNode == other.compoundNode

    override fun hashCode(): Int = Objects.hash(compoundNode, roleValue)

    override fun update(node: DTCompoundNode) {
        compoundNode = node
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTCompoundModifier"
        properties["roleValue"] = roleValue
        properties["compoundNode"] = compoundNode
    }

    /**
     * Returns -1 until create() or update() has stored a node.
     */
    override fun getId(): Long =
        if (compoundNode != null) {
            compoundNode!!.nodeId
        } else {
            -1
        }

    override fun getRole(): Int = roleValue

    override fun getValue(): Boolean = compoundValue
}

/*
 * Compose modifier element for radio-style compound controls that keeps one DTCompoundRadioNode
 * identity across recompositions. getId() and getValue() create and store a node on demand, and
 * create() hands that stored node back. An id read before Compose attaches a node therefore
 * matches the node Compose receives. When a node is already stored, update() copies its id and
 * value onto the incoming node and reports both ids through InstrumentorComposeApi. It then stores
 * the incoming node and runs its onUpdate callback.
 */
package com.dynatrace.android.internal.api.compose17.model

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi

import java.util.Objects

internal class DTCompoundRadioModifier(
    private val roleValue: Int,
    override val animationDuration: Int = 100,
) : ModifierNodeElement<DTCompoundRadioNode>(), DTCompoundBaseModifier {
    var compoundNode: DTCompoundRadioNode? = null

    // Reuses the current node if there is one; does not store a newly created node
    override fun create(): DTCompoundRadioNode {
        val node =
            if (compoundNode != null) {
                compoundNode!!
            } else {
                DTCompoundRadioNode()
            }
        return node
    }

    override fun equals(other: Any?): Boolean =
        other is DTCompoundRadioModifier && compoundNode == other.compoundNode

    override fun hashCode(): Int = Objects.hash(compoundNode, roleValue)

    override fun update(node: DTCompoundRadioNode) {
        if (compoundNode != null) {
            // The incoming node's own id goes first and the kept id second. The next lines
            // overwrite the incoming id, so this call has to come before them.
            InstrumentorComposeApi.onCompoundIdUpdate(node.nodeId, compoundNode!!.nodeId)
            node.compoundValue = compoundNode!!.compoundValue
            node.nodeId = compoundNode!!.nodeId
        }
        compoundNode = node
        node.onUpdate()
    }

    /**
     * Does nothing until getId(), getValue() or update() has stored a node.
     */
    fun setOnUpdate(onUpdate: () -> Unit) {
        if (compoundNode != null) {
            compoundNode!!.onUpdate = onUpdate
        }
    }

    /**
     * Does nothing when no node is stored.
     */
    fun setCompoundValue(compoundValue: Boolean) {
        if (compoundNode != null) {
            compoundNode!!.compoundValue = compoundValue
        }
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "DTCompoundRadioModifier"
        properties["roleValue"] = roleValue
        properties["compoundNode"] = compoundNode
    }

    /**
     * Stores the node returned by create(), so the next create() call reuses the same node and id.
     */
    override fun getId(): Long {
        val compoundNode = create()
        this.compoundNode = compoundNode
        return compoundNode.nodeId
    }

    override fun getRole(): Int = roleValue

    override fun getValue(): Boolean {
        val compoundNode = create()
        this.compoundNode = compoundNode
        return compoundNode.compoundValue
    }
}

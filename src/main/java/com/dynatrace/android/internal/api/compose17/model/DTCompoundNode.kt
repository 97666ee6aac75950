package com.dynatrace.android.internal.api.compose17.model

/**
 * The node of a checkbox or switch modifier; its id tells the compound apart.
 */
internal class DTCompoundNode : DTModifierNode()

/*
 * Modifier node holding a LayoutInfo reference, which stays null until assigned.
 */
package com.dynatrace.android.internal.api.compose14.model

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutInfo

/**
 * Data node that holds LayoutInfo
 */
internal open class DTLayoutInfoNode : Modifier.Node() {
    var layoutInfo: LayoutInfo? = null
}

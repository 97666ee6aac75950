/*
 * Holds a DTCompoundBaseModifier together with its LayoutInfo as one fixed, read-only pair.
 */
package com.dynatrace.android.internal.api.compose17.model

import androidx.compose.ui.layout.LayoutInfo

internal class CompoundData(
    val modifier: DTCompoundBaseModifier,
    val layoutInfo: LayoutInfo,
)

package com.dynatrace.android.internal.api.compose14.model

import androidx.compose.ui.layout.LayoutInfo

/**
 * Model class to hold data of an interactive compound element.
 */
internal class CompoundData(val modifier: DTCompoundBaseModifier, val layoutInfo: LayoutInfo)

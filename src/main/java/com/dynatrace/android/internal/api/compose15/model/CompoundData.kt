/*
 * Pairs a compound-button modifier with the layout info it belongs to.
 */
package com.dynatrace.android.internal.api.compose15.model

import androidx.compose.ui.layout.LayoutInfo

class CompoundData(val modifier: DTCompoundBaseModifier, val layoutInfo: LayoutInfo)

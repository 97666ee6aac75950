/*
 * Adds a DTMaskingModifier to the end of the receiver's modifier chain.
 */
package com.dynatrace.android.internal.api.compose.model

import androidx.compose.ui.Modifier

fun Modifier.dynatraceSessionReplayMasked(): Modifier =
    this then DTMaskingModifier()

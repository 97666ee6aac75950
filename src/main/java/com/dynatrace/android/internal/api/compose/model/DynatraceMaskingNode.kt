/*
 * Declares an empty Modifier.Node subclass with no state or behavior.
 */
package com.dynatrace.android.internal.api.compose.model

import androidx.compose.ui.Modifier

internal class DynatraceMaskingNode : Modifier.Node()

/*
 * Bundles an Android view, its window and a Compose root layout so they can become a
 * UIComposeView.
 */
package com.dynatrace.android.internal.api.compose.model

import android.view.View
import android.view.Window

import androidx.compose.ui.layout.LayoutInfo

internal class ViewHolder(
    val view: View,
    val window: Window,
    val rootLayout: LayoutInfo,
)

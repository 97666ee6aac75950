/*
 * Wraps the graphics-layer block of a Material3 modal bottom sheet so that each invocation reports
 * the SheetState to InstrumentorComposeApi before running the original block on the same scope.
 * The file-level opt-in is required because SheetState is experimental Material3 API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dynatrace.android.internal.api.compose17.callback

import androidx.compose.material3.SheetState
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.dynatrace.android.internal.api.compose17.InstrumentorComposeApi

internal class WrappingModalBottomSheetComposeCallback(
    private val drawerCallback: GraphicsLayerScope.() -> Unit,
    private val sheetState: SheetState
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(
        graphicsLayerScope: GraphicsLayerScope
    ) {
        InstrumentorComposeApi.onSheetStateChange(sheetState)
        drawerCallback.invoke(graphicsLayerScope)
    }
}

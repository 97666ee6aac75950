/*
 * Wraps a modal bottom sheet lambda so every call first reports the SheetState and then runs the
 * original lambda.
 */
package com.dynatrace.android.internal.api.compose15.callback

import androidx.compose.material3.SheetState

import com.dynatrace.android.internal.api.compose15.InstrumentorComposeApi

class WrappingModalBottomSheetComposeCallback(
    private val drawerCallback: () -> Unit,
    private val sheetState: SheetState,
) : () -> Unit {

    override fun invoke() {
        InstrumentorComposeApi.onSheetStateChange(sheetState)
        drawerCallback()
    }
}
